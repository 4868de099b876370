/*
 * Hooks the end of DailyBossLoader.apply and hands the loader's static BOSS_LOOT_TABLES to
 * BossSpawnConfig.applyLootOverrides, so the configured overrides are laid over the tables each
 * time apply finishes.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.google.gson.JsonElement;
import com.pla.pladailyboss.data.DailyBossLoader;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DailyBossLoader.class, remap = false)
public class DailyBossLootMixin {

    // Applies the configured loot overrides after the loader has (re)loaded its data
    @Inject(
            at = @At("RETURN"),
            method = "apply",
            remap = false // Look for "apply" without remapping
    )
    private void dbmb$applyLootOverrides(
            Map<ResourceLocation, JsonElement> jsonElements,
            ResourceManager resourceManager,
            ProfilerFiller profiler,
            CallbackInfo ci
    ) {
        // Running at RETURN means the loader has already filled BOSS_LOOT_TABLES; the JSON map,
        // resource manager and profiler parameters are only there to match the target signature
        // and are never read.
        BossSpawnConfig.applyLootOverrides(DailyBossLoader.BOSS_LOOT_TABLES);
    }
}
