/*
 * Replaces the boss card's entity preview for bosses with a custom handler, falling back to the
 * original drawing otherwise. The name is resolved to a canonical id, and custom ids get a display
 * mob drawn directly before the original drawing is cancelled. Any other id keeps the original
 * drawing only if it parses and names a registered entity type.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.briletra.dbmb.api.CustomSpawnRegistry;
import com.pla.pladailyboss.client.screen.BossScreen;
import com.pla.pladailyboss.data.BossEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BossScreen.class, remap = false)
public abstract class BossScreenMixin {
    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    @Inject(
            method = "drawEntityCard(Lnet/minecraft/client/gui/GuiGraphics;IILcom/pla/pladailyboss/data/BossEntry;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void dbmb$customRender(GuiGraphics graphics, int x, int y, BossEntry entry, CallbackInfo ci) {
        // A missing entry or name cancels the original drawing, leaving the card with no preview.
        if (entry == null || entry.name == null) {
            ci.cancel();
            return;
        }

        // Aliases map to one canonical id so the handler lookup and the registry check below
        // agree.
        String canonicalId = BossSpawnConfig.resolveBossId(entry.name);

        if (CustomSpawnRegistry.hasCustomHandler(canonicalId)) {
            try {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ != null) {
                    Mob displayMob = CustomSpawnRegistry.createDisplayMob(canonicalId, mc.f_91073_);
                    if (displayMob != null) {
                        // 1. Calculate Coordinates (Center)
                        int lookX = x + 50;
                        // The anchor is a fixed offset from the card origin: a card at (10, 20)
                        // draws its mob at (60, 150), size 40, turned half a turn about Z.
                        int lookY = y + 130;

                        // 2. Render the display mob
                        // Arguments: GuiGraphics, x, y, size, Pose (quaternionf), camera rotation (null), Mob
                        InventoryScreen.m_280432_(
                                graphics,
                                lookX,
                                lookY,
                                40,
                                new Quaternionf().rotateZ((float) Math.PI),
                                null,
                                displayMob
                        );

                        // Cancel the default drawing, we succeeded
                        ci.cancel();
                        return;
                    }
                }
            } catch (Exception e) {
                // Only the message is logged, and execution falls through. The fallback check sees
                // the handler, so it does not cancel and the original drawing runs.
                LOGGER.error("Error rendering custom boss: {}", e.getMessage());
            }
        }

        // Fallback for vanilla
        ResourceLocation entityId = ResourceLocation.m_135820_(canonicalId);
        // Because && binds tighter than ||, this cancels when the id fails to parse, or when it is
        // unregistered and has no handler. An unknown id with no handler cancels, while a
        // registered vanilla id draws normally.
        if (entityId == null || !ForgeRegistries.ENTITY_TYPES.containsKey(entityId) && !CustomSpawnRegistry.hasCustomHandler(canonicalId)) {
            ci.cancel();
        }
    }
}
