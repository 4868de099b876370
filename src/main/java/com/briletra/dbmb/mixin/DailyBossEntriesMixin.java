/*
 * Marks bosses as unlocked by turning each non-defeated entry returned from
 * DailyBossLoader.getBossEntriesForPlayer into a DEFEATED copy. It does this when the global
 * forceUnlockAll flag or that boss's own rule asks for it. The hook runs at the method's return
 * and edits the returned list in place, so the caller gets the same list object with some elements
 * swapped. Each name is first passed through BossSpawnConfig.resolveBossId, so a rule keyed by the
 * canonical id also covers its aliases.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.pla.pladailyboss.data.BossEntry;
import com.pla.pladailyboss.data.DailyBossLoader;
import com.pla.pladailyboss.enums.BossEntryState;

import java.util.List;
import java.util.ListIterator;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DailyBossLoader.class, remap = false)
public class DailyBossEntriesMixin {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    @Inject(method = "getBossEntriesForPlayer", at = @At("RETURN"), cancellable = true, remap = false)
    private static void dbmb$modifyEntries(ServerPlayer player, MinecraftServer server, CallbackInfoReturnable<List<BossEntry>> cir) {
        List<BossEntry> entries = cir.getReturnValue();
        // Null or empty results pass through untouched, and the config is not read for them.
        if (entries == null || entries.isEmpty()) return;

        BossSpawnConfig.ConfigData config = BossSpawnConfig.getConfigData();
        boolean forceAll = config.globalSettings.forceUnlockAll;

        // Use ListIterator to swap elements in place
        ListIterator<BossEntry> iterator = entries.listIterator();

        while (iterator.hasNext()) {
            BossEntry entry = iterator.next();

            // Entries already DEFEATED are skipped, so no copy is made and no debug line is logged
            // for them.
            if (entry.state == BossEntryState.DEFEATED) continue;

            String canonical = BossSpawnConfig.resolveBossId(entry.name);
            BossSpawnConfig.SpawnRule rule = config.bossRules.get(canonical);

            if (forceAll || (rule != null && rule.forceUnlock)) {
                LOGGER.debug("Force unlock: {} ({} -> DEFEATED)", entry.name, entry.state);
                // A new BossEntry takes the old one's slot with the same name; only the state
                // differs.
                iterator.set(new BossEntry(entry.name, BossEntryState.DEFEATED));
            }
        }
    }
}
