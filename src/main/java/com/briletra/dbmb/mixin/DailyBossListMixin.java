package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.pla.pladailyboss.data.DailyBossLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DailyBossLoader.class, remap = false)
public class DailyBossListMixin {

    /**
     * Injects into getListBasedOnKilledMob.
     * This is the "starting point" of the list generation.
     */
    @Inject(method = "getListBasedOnKilledMob", at = @At("RETURN"), cancellable = true, remap = false)
    private static void dbmb$filterList(ServerPlayer player, MinecraftServer server, CallbackInfoReturnable<List<String>> cir) {
        // 1. Get the original list (e.g., ['minecraft:ender_dragon', ...])
        List<String> original = cir.getReturnValue();
        if (original == null) original = new ArrayList<>();

        // 2. Convert to Set for easier manipulation (add/remove)
        Set<String> combined = new HashSet<>(original);

        BossSpawnConfig.ConfigData config = BossSpawnConfig.getConfigData();

        // 3. Force Unlock Logic
        // Even if the player hasn't unlocked the conditions, we ADD it to the pool if forceUnlock is true.
        boolean forceAll = config.globalSettings.forceUnlockAll;
        for (Map.Entry<String, BossSpawnConfig.SpawnRule> entry : config.bossRules.entrySet()) {
            if (forceAll || entry.getValue().forceUnlock) {
                combined.add(entry.getKey());
            }
        }

        // 4. Current Environment Data
        String dimension = player.m_9236_().m_46472_().m_135782_().toString();
        String biome = player.m_9236_().m_204166_(player.m_20183_()).m_203543_()
                .map(k -> k.m_135782_().toString())
                .orElse("unknown");

        // 5. Filter & Resolve IDs
        // Convert back to List<String> as expected by the method return type
        List<String> filtered = combined.stream()
                .map(BossSpawnConfig::resolveBossId) // Resolve aliases to their canonical IDs
                .distinct()                          // Remove duplicates
                .filter(id -> {
                    // Check strict Dimension/Biome rules
                    return BossSpawnConfig.canBossSpawn(id, dimension, biome);
                })
                .collect(Collectors.toList());

        // 6. Apply changes
        cir.setReturnValue(filtered);
    }
}
