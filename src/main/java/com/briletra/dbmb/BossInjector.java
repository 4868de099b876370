/*
 * Adds placeholder entries to the static DailyBossLoader.BOSS_LOOT_TABLES map, but only for boss
 * IDs that CustomSpawnRegistry handles or exempts from entity validation. IDs already in the map
 * are left untouched. Any other missing ID is only logged.
 */
package com.briletra.dbmb;

import com.briletra.dbmb.api.CustomSpawnRegistry;
import com.google.gson.JsonObject;
import com.pla.pladailyboss.data.BossLootData;
import com.pla.pladailyboss.data.DailyBossLoader;
import com.pla.pladailyboss.enums.BossLootDataState;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Injects custom boss definitions into DailyBossLoader registry.
 */
public class BossInjector {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    public static void injectBosses(Set<String> bossIds) {
        try {
            // Entries are written straight into the shared map, so they are visible to everything
            // else that reads BOSS_LOOT_TABLES.
            Map<String, BossLootData> bossMap = DailyBossLoader.BOSS_LOOT_TABLES;

            int injectedCount = 0;
            for (String bossId : bossIds) {
                if (bossMap.containsKey(bossId)) {
                    continue;
                }

                // Without a handler or a validation exemption, no entry is created, since the ID
                // has no loot data to back it.
                if (CustomSpawnRegistry.hasCustomHandler(bossId) || CustomSpawnRegistry.skipEntityValidation(bossId)) {
                    LOGGER.debug("Injecting custom/special entry: {}", bossId);

                    // Each injected entry carries empty lists, an empty JSON object, false, and
                    // the state AVAILABLE.
                    BossLootData newData = new BossLootData(
                            Collections.emptyList(),
                            new JsonObject(),
                            BossLootDataState.AVAILABLE,
                            Collections.emptyList(),
                            false
                    );
                    bossMap.put(bossId, newData);
                    injectedCount++;
                } else {
                    LOGGER.warn("Boss not in map and no custom handler: {}", bossId);
                }
            }

            if (injectedCount > 0) {
                LOGGER.info("Injected {} custom handler entries", injectedCount);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to inject bosses: {}", e.getMessage(), e);
        }
    }
}
