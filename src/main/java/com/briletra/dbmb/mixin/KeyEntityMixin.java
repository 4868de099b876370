/*
 * Lets CustomSpawnRegistry take over mob spawning for ids that have a custom handler. Before
 * customizeSpawnMob runs, it spawns the mob through the registry in the server level. On success
 * it returns that mob as the method's result, so the original body is skipped. In every other case
 * the original method runs unchanged.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.api.CustomSpawnRegistry;
import com.pla.pladailyboss.entity.KeyEntity;
import com.pla.pladailyboss.enums.KeyEntityState;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = KeyEntity.class, remap = false)
public abstract class KeyEntityMixin {
    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    // Shadowed methods of the target class
    @Shadow public abstract KeyEntityState getState();
    @Shadow public abstract void setState(KeyEntityState state);
    @Shadow public abstract void setSummonedMobRL(String selectedMobId);
    @Shadow public abstract void setPhaseChain(List<String> phaseChain);
    @Shadow public abstract void setPhaseIndex(int phaseIndex);
    @Shadow public abstract void setMultiPhaseBoss(boolean multiPhaseBoss);
    @Shadow public abstract String getSummonedMobRL();

    @Inject(
            method = "customizeSpawnMob",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void dbmb$handleCustomSpawn(String selectedMobId, Player player, CallbackInfoReturnable<Mob> cir) {
        // Returning without touching the callback leaves the original spawn logic fully in charge.
        if (selectedMobId == null || !CustomSpawnRegistry.hasCustomHandler(selectedMobId)) {
            return; // Let the original logic handle it
        }

        // Cast to the target class to access its members
        KeyEntity self = (KeyEntity)(Object)this;

        // Only a server level is handled; on any other level the original method runs with the
        // custom id.
        if (self.m_9236_() instanceof ServerLevel serverLevel) {
            LOGGER.debug("Intercepted customizeSpawnMob for custom handler: {}", selectedMobId);

            Mob spawnedMob = CustomSpawnRegistry.tryCustomSpawn(selectedMobId, serverLevel, self.m_20097_());

            if (spawnedMob != null) {
                // Setting a return value on this cancellable callback cancels the original method,
                // so the registry's mob becomes the result.
                spawnedMob.m_21530_(); // Mark as persistent

                // Return the custom mob immediately
                cir.setReturnValue(spawnedMob);
                LOGGER.info("Custom boss spawned successfully: {}", selectedMobId);
            } else {
                // A null spawn leaves the callback untouched, so the original customizeSpawnMob
                // still runs for this id after the error is logged.
                LOGGER.error("Custom spawn failed for: {}", selectedMobId);
            }
        }
    }
}
