/*
 * End-to-end checks of each job the mod does inside Daily Boss. Each test adjusts GameTest's
 * layout, starts the server, and asserts on DailyBossLoader's static BOSS_LOOT_TABLES, the rules
 * file as saved, the player's boss pool, the message sent back to the client, or the cards drawn
 * by BossScreen. The nested TestHandler belongs to the loaded mod "minecraft", and its mobs can be
 * told apart by type: a spawn gives a wither and a display mob gives an elder guardian.
 */
package com.briletra.dbmb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briletra.dbmb.api.CustomBossSpawnHandler;
import com.briletra.dbmb.api.CustomSpawnRegistry;
import com.pla.pladailyboss.client.screen.BossScreen;
import com.pla.pladailyboss.data.BossEntry;
import com.pla.pladailyboss.data.DailyBossLoader;
import com.pla.pladailyboss.data.StatsReader;
import com.pla.pladailyboss.entity.KeyEntity;
import com.pla.pladailyboss.enums.BossLootDataState;
import com.pla.pladailyboss.network.AskForDataMessage;
import com.pla.pladailyboss.network.BossListMessage;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

/** One test a job, through the mod as the stand-in host starts it, with the mixins woven into Daily Boss. */
class JobsTest extends GameTest {
    /**
     * Renders entries as sorted "id=STATE" strings such as "minecraft:wither=DEFEATED", so
     * assertions do not depend on map order.
     */
    static String entries(List<BossEntry> entries) {
        return entries.stream().map(e -> e.name + "=" + e.state).sorted().toList().toString();
    }

    @Test
    void modLoadTurnsLegacyListsIntoRulesAndRegistersBrutalBossesOnlyWhenLoaded() throws Exception {
        // First run without brutalbosses in mods.txt, so its handler must not be registered. The
        // second run lists only that mod and expects the handler. The registry is not cleared in
        // between.
        write("mods.txt", "minecraft\npladailyboss\n");
        // Legacy enabled_bosses and disabled_bosses lists are expected to come back as boss_rules
        // entries with enabled true and false.
        rules("{\"enabled_bosses\":[\"minecraft:wither\"],\"disabled_bosses\":[\"minecraft:elder_guardian\"]}");
        start();
        assertTrue(rule("minecraft:wither").get("enabled").getAsBoolean());
        assertFalse(rule("minecraft:elder_guardian").get("enabled").getAsBoolean());
        assertFalse(CustomSpawnRegistry.hasCustomHandler("brutalbosses:randomboss"));

        write("mods.txt", "brutalbosses\n");
        start();
        assertTrue(CustomSpawnRegistry.hasCustomHandler("brutalbosses:randomboss"));
    }

    @Test
    void serverStartSynchronisesBossesWithTheConfigAndDailyBoss() throws Exception {
        // ignis gets an entity and a boss file. ghost:boo gets a boss file but no entity. The file
        // under the "extra" namespace names the warden only through its "entity" field.
        write("entities.txt", "minecraft:wither\nminecraft:elder_guardian\ncataclysm:ignis\n");
        boss("cataclysm/ignis", "{}");
        boss("ghost/boo", "{}");
        write("datapacks/data/extra/dailyboss/any/file.json", "{\"entity\":\"minecraft:warden\"}");
        rules("{\"boss_rules\":{\"cataclysm:ignis\":{\"force_unlock\":true}}}");
        start();

        // Expected keys: the listed entities that have boss files, plus brutalbosses:randomboss,
        // which no file names. ghost:boo and the warden are left out.
        assertEquals(Set.of("minecraft:wither", "minecraft:elder_guardian", "cataclysm:ignis", "brutalbosses:randomboss"),
                DailyBossLoader.BOSS_LOOT_TABLES.keySet());
        // cataclysm is not in mods.txt, so the loader would mark ignis UN_AVAILABLE. force_unlock
        // is expected to turn it AVAILABLE.
        assertEquals(BossLootDataState.AVAILABLE, DailyBossLoader.BOSS_LOOT_TABLES.get("cataclysm:ignis").state);
        // The alias from the wither's boss file is expected to be copied into its saved rule.
        assertEquals("witherstormmod:wither_storm", rule("minecraft:wither").getAsJsonArray("aliases").get(0).getAsString());
        assertTrue(rule("brutalbosses:randomboss").get("enabled").getAsBoolean());
        assertNull(rule("ghost:boo"));
        assertNull(rule("minecraft:warden"));
    }

    @Test
    void datapackReloadRereadsTheConfig() throws Exception {
        MinecraftServer server = start();
        ServerPlayer player = join(server);
        // Only the wither is in the pool: PLAYER's stats count wither kills but no elder guardian
        // kills.
        assertEquals(List.of("minecraft:wither"), DailyBossLoader.getListBasedOnKilledMob(player, server));

        rules("{\"boss_rules\":{\"minecraft:wither\":{\"enabled\":false}}}");
        // The rule is written after start, so only a reload can pick up the disabled wither and
        // empty the pool.
        server.reload();
        assertEquals(List.of(), DailyBossLoader.getListBasedOnKilledMob(player, server));
    }

    @Test
    void lootOverridesReplaceTheTablesOfABossAndItsAliases() throws Exception {
        // With append_defaults the boss file's own table stays first and dbmb:extra follows it.
        // The alias is expected to get its own BOSS_LOOT_TABLES entry with the same list.
        rules("{\"boss_rules\":{\"minecraft:wither\":{\"aliases\":[\"witherstormmod:wither_storm\"],"
                + "\"loot\":{\"loot_tables\":[\"dbmb:extra\"],\"append_defaults\":true}}}}");
        start();
        assertEquals(List.of("minecraft:wither_loot", "dbmb:extra"), DailyBossLoader.BOSS_LOOT_TABLES.get("minecraft:wither").lootTables);
        assertEquals(List.of("minecraft:wither_loot", "dbmb:extra"),
                DailyBossLoader.BOSS_LOOT_TABLES.get("witherstormmod:wither_storm").lootTables);
    }

    @Test
    void bossPoolAddsForceUnlockedBossesAndAppliesDimensionRules() throws Exception {
        MinecraftServer server = start();
        // These rules are written after start(), so they only take effect through reload().
        rules("{\"boss_rules\":{\"minecraft:elder_guardian\":{\"force_unlock\":true},"
                + "\"minecraft:wither\":{\"aliases\":[\"witherstormmod:wither_storm\"],\"dimensions\":[\"minecraft:the_nether\"]}}}");
        server.reload();
        // In the overworld the wither's dimension list excludes it. The elder guardian joins the
        // pool without any kills because of force_unlock. In the nether both are in the pool,
        // sorted because pool order is not fixed.
        assertEquals(List.of("minecraft:elder_guardian"), DailyBossLoader.getListBasedOnKilledMob(join(server), server));
        assertEquals(List.of("minecraft:elder_guardian", "minecraft:wither"), DailyBossLoader.getListBasedOnKilledMob(
                server.join(PLAYER, "minecraft:the_nether", "minecraft:plains"), server).stream().sorted().toList());
    }

    @Test
    void bossEntriesAreFilteredMergedAndForceUnlocked() throws Exception {
        boss("minecraft/warden", "{}");
        write("entities.txt", "minecraft:wither\nminecraft:elder_guardian\nminecraft:warden\n");
        // The disabled warden must be absent from the entries. The never-killed elder guardian is
        // expected as DEFEATED through force_unlock, while randomboss, also never killed, stays
        // UNDEFEATED.
        rules("{\"boss_rules\":{\"minecraft:elder_guardian\":{\"force_unlock\":true},\"minecraft:warden\":{\"enabled\":false}}}");
        MinecraftServer server = start();
        assertEquals("[brutalbosses:randomboss=UNDEFEATED, minecraft:elder_guardian=DEFEATED, minecraft:wither=DEFEATED]",
                entries(DailyBossLoader.getBossEntriesForPlayer(join(server), server)));
    }

    @Test
    void bossListRequestSendsTheFilteredForceUnlockedList() throws Exception {
        // force_unlock_all is expected to mark every listed boss DEFEATED. The wither's
        // desert-only biome list drops it for a player in plains.
        rules("{\"global_settings\":{\"force_unlock_all\":true},\"boss_rules\":{\"minecraft:wither\":{\"biomes\":[\"minecraft:desert\"]}}}");
        ServerPlayer player = join(start());
        // The reply to the request is expected as the first message in player.client.
        AskForDataMessage.handle(new AskForDataMessage(), () -> new NetworkEvent.Context(player));
        assertEquals("[brutalbosses:randomboss=DEFEATED, minecraft:elder_guardian=DEFEATED]",
                entries(((BossListMessage) player.client.get(0)).entries));
    }

    @Test
    void killCountSumsABossAndItsAliases() throws Exception {
        MinecraftServer server = start();
        // Wither kills are summed with its alias's kills from the stats file: 1 + 2 = 3.
        assertEquals(3, StatsReader.getMobKillCountFromStatsFile(server, join(server), "minecraft:wither"));
    }

    @Test
    void keySpawnsBrutalBossesRandomBossPersistentAndLeavesOthersToDailyBoss() throws Exception {
        ServerPlayer player = join(start());
        // The key stands at (5,70,5). The Brutal Bosses mob is expected one block lower, at
        // (5,69,5), and with m_21532_ true.
        KeyEntity key = new KeyEntity(player.m_9236_(), new BlockPos(5, 70, 5));
        Mob brutal = key.customizeSpawnMob("brutalbosses:randomboss", player);
        assertTrue(brutal.m_21532_());
        assertEquals(new BlockPos(5, 69, 5), brutal.m_20183_());
        // Other ids are expected to take Daily Boss's own path: a plain wither of that type, with
        // m_21532_ false.
        Mob wither = key.customizeSpawnMob("minecraft:wither", player);
        assertEquals(new ResourceLocation("minecraft:wither"), wither.type);
        assertFalse(wither.m_21532_());
    }

    @Test
    void bossCardsDrawHandlerMobsAndSkipUnknownEntities() throws Exception {
        ServerPlayer player = join(start());
        // Registered after start, "test:*" matches test:golem, so that card is expected to show
        // the handler's display mob.
        CustomSpawnRegistry.register(new TestHandler("test:*"));
        GuiGraphics graphics = new GuiGraphics();
        new BossScreen(List.of(new BossEntry("test:golem", null), new BossEntry("ghost:boo", null),
                new BossEntry("minecraft:wither", null))).render(graphics);
        // Card i starts at x = 10 + 110·i, y = 20. The wither, card 2, is drawn at 230+50, 20+110
        // with size 30. The handler mob on card 0 is expected at 60,150 with size 40, and card 1,
        // ghost:boo, draws nothing.
        assertEquals(List.of("minecraft:elder_guardian at 60,150 size 40", "minecraft:wither at 280,130 size 30"), graphics.drawn);
    }

    @Test
    void spawnRuleApiChangesAndSavesTheRulesOfABossOrItsAlias() throws Exception {
        rules("{\"boss_rules\":{\"minecraft:wither\":{\"aliases\":[\"witherstormmod:wither_storm\"]}}}");
        BossSpawnConfig.load();
        // Lookup is expected to ignore case and map the alias to its main boss id.
        assertEquals("minecraft:wither", BossSpawnConfig.resolveBossId("WitherStormMod:Wither_Storm"));
        assertEquals(Set.of("minecraft:wither", "witherstormmod:wither_storm"), BossSpawnConfig.getAllKnownBossIds("minecraft:wither"));

        // A change made through an alias is expected to land in the main boss's rule.
        BossSpawnConfig.addDimension("witherstormmod:wither_storm", "minecraft:the_end");
        BossSpawnConfig.addBiome("minecraft:wither", "minecraft:plains");
        assertEquals("[\"minecraft:the_end\"]", rule("minecraft:wither").get("dimensions").toString());
        // Dimension the_end and biome plains together still allow overworld plains, so a biome
        // match alone is expected to suffice. Removing the biome then forbids it.
        assertTrue(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:overworld", "minecraft:plains"));
        BossSpawnConfig.removeBiome("minecraft:wither", "minecraft:plains");
        assertFalse(BossSpawnConfig.canBossSpawn("minecraft:wither", "minecraft:overworld", "minecraft:plains"));
        BossSpawnConfig.removeDimension("minecraft:wither", "minecraft:the_end");
        // Disabling through the alias is expected to disable the main boss. Re-enabling is then
        // checked through the alias.
        BossSpawnConfig.disableBoss("witherstormmod:wither_storm");
        assertFalse(rule("minecraft:wither").get("enabled").getAsBoolean());
        BossSpawnConfig.enableBoss("minecraft:wither");
        assertTrue(BossSpawnConfig.canBossSpawn("witherstormmod:wither_storm", "minecraft:overworld", "minecraft:plains"));
        // Removing through the alias is expected to delete the main boss's whole rule.
        BossSpawnConfig.removeBoss("witherstormmod:wither_storm");
        assertNull(rule("minecraft:wither"));
    }

    @Test
    void customSpawnRegistryMatchesExactBeforeWildcardAndOnlyLoadedMods() throws Exception {
        TestHandler wildcard = new TestHandler("test:*");
        TestHandler exact = new TestHandler("test:golem");
        CustomSpawnRegistry.register(wildcard);
        CustomSpawnRegistry.register(exact);
        // "absent" is not in mods.txt, so this handler is expected to be ignored.
        CustomSpawnRegistry.register(new TestHandler("absent:*") {
            @Override
            public String getModId() {
                return "absent";
            }
        });
        // The wildcard is registered first, yet the exact trigger is expected to win. Other ids of
        // the namespace fall to the wildcard.
        assertEquals(exact, CustomSpawnRegistry.getHandler("test:golem").orElseThrow());
        assertEquals(wildcard, CustomSpawnRegistry.getHandler("test:other").orElseThrow());
        assertFalse(CustomSpawnRegistry.hasCustomHandler("absent:boss"));
        // Expected true for an id that none of the handlers registered here matches.
        assertTrue(CustomSpawnRegistry.skipEntityValidation("cobblemon:pikachu"));

        ServerLevel level = new ServerLevel("minecraft:overworld", "minecraft:plains");
        assertEquals(new ResourceLocation("minecraft:wither"), CustomSpawnRegistry.tryCustomSpawn("test:golem", level, new BlockPos(0, 0, 0)).type);
        // With no matching handler, tryCustomSpawn is expected to give null.
        assertNull(CustomSpawnRegistry.tryCustomSpawn("minecraft:wither", level, new BlockPos(0, 0, 0)));
        assertEquals(new ResourceLocation("minecraft:elder_guardian"), CustomSpawnRegistry.createDisplayMob("test:x", level).type);
        CustomSpawnRegistry.clear();
        // After clear(), ids that a handler matched before are expected to lose the skip.
        assertFalse(CustomSpawnRegistry.skipEntityValidation("test:golem"));
    }

    /** A handler of the loaded mod "minecraft": spawns a wither, shows an elder guardian. */
    static class TestHandler implements CustomBossSpawnHandler {
        private final String trigger;

        TestHandler(String trigger) {
            this.trigger = trigger;
        }

        @Override
        public String getModId() {
            return "minecraft";
        }

        @Override
        public String getTriggerId() {
            return trigger;
        }

        @Override
        public boolean canSpawn(ServerLevel level, BlockPos pos) {
            return true;
        }

        @Override
        public Mob spawnBoss(ServerLevel level, BlockPos pos, String bossId) {
            // Always a wither at pos, whatever bossId, so a test can tell this handler's spawn by
            // type.
            return new Mob(new ResourceLocation("minecraft:wither"), level, pos);
        }

        @Override
        public Mob createDisplayMob(Level level, String bossId) {
            // Always an elder guardian, so a card drawn from this handler is recognisable.
            return new Mob(new ResourceLocation("minecraft:elder_guardian"), level, new BlockPos(0, 0, 0));
        }
    }
}
