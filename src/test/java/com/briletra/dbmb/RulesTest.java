/*
 * Checks the rules the jobs rely on. BossSpawnConfig and BossDatapackScanner are mostly called
 * directly, after writing files and calling load(), and a few cases run through a started server.
 * Each test sets its own rules file, so results depend only on that file and GameTest's layout.
 */
package com.briletra.dbmb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.pla.pladailyboss.data.BossLootData;
import com.pla.pladailyboss.data.DailyBossLoader;
import com.pla.pladailyboss.data.StatsReader;
import com.pla.pladailyboss.enums.BossLootDataState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The rules and branches the jobs rest on. */
class RulesTest extends GameTest {
    @Test
    void canBossSpawnFollowsTheRules() throws Exception {
        write("entities.txt", "minecraft:wither\nminecraft:elder_guardian\nminecraft:warden\nminecraft:zombie\n");
        // With default_enabled false, a boss without a rule is expected to be forbidden, as the
        // zombie shows. The wither lists overworld and desert: overworld/plains passes on
        // dimension and the_end/desert passes on biome, but the_end/plains fails, so matching
        // either list suffices. blacklist_mode inverts the elder guardian's list, so the nether is
        // forbidden and other places allowed. ghost:boo is enabled but is expected to stay
        // forbidden; it has no entity in entities.txt.
        rules("{\"global_settings\":{\"default_enabled\":false},\"boss_rules\":{"
                + "\"minecraft:wither\":{\"enabled\":true,\"dimensions\":[\"minecraft:overworld\"],\"biomes\":[\"minecraft:desert\"]},"
                + "\"minecraft:elder_guardian\":{\"enabled\":true,\"blacklist_mode\":true,\"dimensions\":[\"minecraft:the_nether\"]},"
                + "\"minecraft:warden\":{\"enabled\":true},\"ghost:boo\":{\"enabled\":true}}}");
        BossSpawnConfig.load();
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:overworld", "minecraft:plains"));
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:the_end", "minecraft:desert"));
        assertFalse(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:the_end", "minecraft:plains"));
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:elder_guardian", "minecraft:overworld", "minecraft:plains"));
        assertFalse(BossSpawnConfig.canBossSpawn("minecraft:elder_guardian", "minecraft:the_nether", "minecraft:plains"));
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:warden", "minecraft:the_end", "minecraft:plains"));
        assertFalse(BossSpawnConfig.canBossSpawn("ghost:boo", "minecraft:overworld", "minecraft:plains"));
        assertFalse(BossSpawnConfig.canBossSpawn("minecraft:zombie", "minecraft:overworld", "minecraft:plains"));

        // require_biome_match makes the wither's dimension match insufficient: plains is expected
        // to fail and desert to pass. The zombie has no rule and default_enabled is unset here,
        // and it is expected to be allowed.
        rules("{\"global_settings\":{\"require_biome_match\":true},\"boss_rules\":{"
                + "\"minecraft:wither\":{\"dimensions\":[\"minecraft:overworld\"],\"biomes\":[\"minecraft:desert\"]},"
                + "\"minecraft:warden\":{\"enabled\":false}}}");
        BossSpawnConfig.load();
        assertFalse(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:overworld", "minecraft:plains"));
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:overworld", "minecraft:desert"));
        assertFalse(BossSpawnConfig.canBossSpawn("minecraft:warden", "minecraft:overworld", "minecraft:desert"));
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:zombie", "minecraft:overworld", "minecraft:plains"));
    }

    @Test
    void brokenConfigIsReplacedAndDatapackAliasesNeedARegisteredTarget() throws Exception {
        // Malformed JSON is expected to be replaced by a default file, with the broken text kept
        // byte-for-byte in the .bak copy.
        rules("{\"boss_rules\": [");
        BossSpawnConfig.load();
        assertTrue(Files.readString(Path.of("config/dailyboss_spawn_rules.json")).contains("\"default_enabled\": true"));
        assertEquals("{\"boss_rules\": [", Files.readString(Path.of("config/dailyboss_spawn_rules.json.bak")));

        // a:alias points at an unregistered target and is expected to be dropped, so both ids
        // resolve to themselves. b:alias's mixed-case target is expected to be lowercased and
        // saved in the wither's rule.
        BossSpawnConfig.syncWithActiveBosses(Set.of(), Map.of("a:alias", "ghost:boo", "b:alias", "Minecraft:Wither"));
        assertEquals("ghost:boo", BossSpawnConfig.resolveBossId("ghost:boo"));
        assertEquals("a:alias", BossSpawnConfig.resolveBossId("a:alias"));
        assertEquals("minecraft:wither", BossSpawnConfig.resolveBossId("b:alias"));
        assertEquals("[\"b:alias\"]", rule("minecraft:wither").get("aliases").toString());
    }

    @Test
    void datapackScanReadsIdsAndAliases() throws Exception {
        // Expected handling: trimmed, lowercased, and given the minecraft namespace when it has
        // none. Invalid characters or blank input give null.
        assertEquals("minecraft:wither", BossDatapackScanner.sanitizeBossId(" Wither "));
        assertNull(BossDatapackScanner.sanitizeBossId("bad id!"));
        assertNull(BossDatapackScanner.sanitizeBossId(" "));

        // File one has both id and entity, and only a:x is expected, so id takes precedence. In
        // file two the invalid entity is skipped for mob, and c:z is not made an alias of itself.
        // In file three, an alias with a string value points there, and one with an object value
        // points to the file's own boss.
        boss("one", "{\"id\":\"a:x\",\"entity\":\"b:y\"}");
        boss("two", "{\"entity\":\"bad id!\",\"mob\":\"c:z\",\"aliases\":[\"c:old\",\"c:z\"]}");
        boss("three", "{\"boss_entity\":\"d:w\",\"aliases\":{\"d:old\":\"d:new\",\"d:other\":{}}}");
        // A file with no id fields is expected to take its id from the mymod/big_boss path.
        write("datapacks/data/extra/pladailyboss/dailyboss/mymod/big_boss.json", "{}");
        // Scanned on an unstarted server. The wither and elder guardian come from GameTest's boss
        // files, and wither_storm comes from the wither's file.
        BossDatapackScanner.DatapackScanResult result = BossDatapackScanner.scanDatapacks(new MinecraftServer());
        assertEquals(Set.of("minecraft:wither", "minecraft:elder_guardian", "a:x", "c:z", "d:w", "mymod:big_boss"), result.bossIds);
        assertEquals(Map.of("witherstormmod:wither_storm", "minecraft:wither", "c:old", "c:z", "d:old", "d:new", "d:other", "d:w"),
                result.aliases);
    }

    @Test
    void lootOverrideWithoutAppendReplacesTablesAndEmptyOverrideKeepsThem() throws Exception {
        // Without append_defaults the list replaces the old tables, trimmed and deduplicated to
        // one entry. An empty list is expected to leave the old tables.
        rules("{\"boss_rules\":{\"minecraft:wither\":{\"loot\":{\"loot_tables\":[\" dbmb:only \",\"dbmb:only\"]}},"
                + "\"minecraft:elder_guardian\":{\"loot\":{\"loot_tables\":[]}}}}");
        BossSpawnConfig.load();
        Map<String, BossLootData> tables = new HashMap<>();
        // Maps built by hand, so the override is tested apart from the datapack loader.
        tables.put("minecraft:wither", new BossLootData(List.of("old"), new JsonObject(), BossLootDataState.AVAILABLE, List.of(), false));
        tables.put("minecraft:elder_guardian", new BossLootData(List.of("kept"), new JsonObject(), BossLootDataState.AVAILABLE, List.of(), false));
        BossSpawnConfig.applyLootOverrides(tables);
        assertEquals(List.of("dbmb:only"), tables.get("minecraft:wither").lootTables);
        assertEquals(List.of("kept"), tables.get("minecraft:elder_guardian").lootTables);
    }

    @Test
    void aliasKillCountIsMinusOneWithoutStatsAndZeroWithoutKills() throws Exception {
        rules("{\"boss_rules\":{\"minecraft:wither\":{\"aliases\":[\"witherstormmod:wither_storm\"]}}}");
        MinecraftServer server = start();
        String stats = "world/stats/" + PLAYER + ".json";
        // A stats object without minecraft:killed is expected to count 0. A file without "stats",
        // and a missing file, are both expected to give -1.
        write(stats, "{\"stats\":{}}");
        assertEquals(0, StatsReader.getMobKillCountFromStatsFile(server, join(server), "minecraft:wither"));
        write(stats, "{}");
        assertEquals(-1, StatsReader.getMobKillCountFromStatsFile(server, join(server), "minecraft:wither"));
        Files.delete(Path.of(stats));
        assertEquals(-1, StatsReader.getMobKillCountFromStatsFile(server, join(server), "minecraft:wither"));
    }

    @Test
    void bossesWhoseEntityIsGoneArePurgedOnReload() throws Exception {
        MinecraftServer server = start();
        assertTrue(DailyBossLoader.BOSS_LOOT_TABLES.containsKey("minecraft:elder_guardian"));
        // The elder guardian's boss file stays, but its entity is dropped from entities.txt, and
        // its entry is expected to vanish on reload.
        write("entities.txt", "minecraft:wither\n");
        server.reload();
        assertFalse(DailyBossLoader.BOSS_LOOT_TABLES.containsKey("minecraft:elder_guardian"));
        assertTrue(DailyBossLoader.BOSS_LOOT_TABLES.containsKey("minecraft:wither"));
    }
}
