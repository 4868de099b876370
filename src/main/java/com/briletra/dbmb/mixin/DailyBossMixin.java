/*
 * Narrows the boss list returned by DailyBossLoader.getBossEntriesForPlayer to bosses allowed for
 * the player's current dimension and biome strings, then merges aliases of one boss into a single
 * entry. Each entry's canonical id from BossSpawnConfig.resolveBossId is checked with
 * canBossSpawn. The surviving entries are keyed by that id in insertion order, so the first entry
 * for each boss wins. The method's result is replaced with a fresh ArrayList, and the original
 * list is left as it was.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.pla.pladailyboss.data.BossEntry;
import com.pla.pladailyboss.data.DailyBossLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DailyBossLoader.class, remap = false)
public class DailyBossMixin {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    @Inject(
            method = "getBossEntriesForPlayer",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private static void dbmb$filterEntries(ServerPlayer player, MinecraftServer server, CallbackInfoReturnable<List<BossEntry>> cir) {
        List<BossEntry> original = cir.getReturnValue();
        if (original == null || original.isEmpty()) return;

        String dimension = player.m_9236_().m_46472_().m_135782_().toString();
        // When the biome lookup yields no key, the string "unknown" is passed to canBossSpawn, so
        // rules see a fixed placeholder and never null.
        String biome = player.m_9236_().m_204166_(player.m_20183_()).m_203543_()
                .map(key -> key.m_135782_().toString())
                .orElse("unknown");

        // 1. Filter by Rules (Stream approach)
        List<BossEntry> filtered = original.stream()
                .filter(bossEntry -> {
                    String bossId = BossSpawnConfig.resolveBossId(bossEntry.name);
                    boolean canSpawn = BossSpawnConfig.canBossSpawn(bossId, dimension, biome);
                    if (!canSpawn) {
                        LOGGER.debug("FILTER: blocked -> {} @ {} / {}", bossId, dimension, biome);
                    }
                    return canSpawn;
                })
                .collect(Collectors.toList());

        // 2. Deduplicate (Aliases merge into one)
        // We use LinkedHashMap to preserve order while removing duplicates
        LinkedHashMap<String, BossEntry> deduped = new LinkedHashMap<>();
        for (BossEntry entry : filtered) {
            // Example: entries A, A-alias and B, where A-alias resolves to A's id, become A and B;
            // the alias is dropped because A came first.
            String canonicalId = BossSpawnConfig.resolveBossId(entry.name);
            // putIfAbsent keeps the first one found, dropping later aliases
            deduped.putIfAbsent(canonicalId, entry);
        }

        LOGGER.debug("Filtered list: {} -> {} ({} after dedup)", original.size(), filtered.size(), deduped.size());
        // The copy keeps first-seen order; cancellable = true on the injection is what lets
        // setReturnValue replace the result.
        cir.setReturnValue(new ArrayList<>(deduped.values()));
    }
}
