/*
 * Base for the test classes. Before each test it wipes the working directory and writes one fixed
 * game: an entity list, a mod list, two Daily Boss boss files and a stats file that credits PLAYER
 * with kills. It also clears the static custom spawn registry. Tests then overwrite single files
 * through the helpers before calling start(), and read the spawn rules back from disk with rule().
 */
package com.briletra.dbmb;

import com.briletra.dbmb.api.CustomSpawnRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;

/** A fresh game directory (the test run's working directory, under target/) for each test. */
abstract class GameTest {
    /**
     * One fixed id serves both as the stats file name and as the joined player's UUID, so stats
     * lookups for the joined player find the file written here.
     */
    static final UUID PLAYER = UUID.fromString("0f5c8d2e-3b1a-4c6d-9e7f-112233445566");

    @BeforeEach
    void layOutGame() throws IOException {
        // Path.of("") is the working directory, and every helper path is relative to it, so the
        // wipe and the writes hit the same tree.
        Path game = Path.of("").toAbsolutePath();
        try (Stream<Path> files = Files.walk(game)) {
            // Reverse order puts each path after its children, so files are deleted before their
            // folders. The root itself is kept.
            files.filter(file -> !file.equals(game)).sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        write("entities.txt", "minecraft:wither\nminecraft:elder_guardian\n");
        write("mods.txt", "minecraft\npladailyboss\nbrutalbosses\n");
        // The wither's file carries an alias, and the stats file counts 1 wither and 2
        // wither_storm kills, which sum to 3 in killCountSumsABossAndItsAliases.
        boss("minecraft/wither", "{\"loot_table\":\"minecraft:wither_loot\",\"aliases\":[\"witherstormmod:wither_storm\"]}");
        boss("minecraft/elder_guardian", "{}");
        write("world/stats/" + PLAYER + ".json",
                "{\"stats\":{\"minecraft:killed\":{\"minecraft:wither\":1,\"witherstormmod:wither_storm\":2}}}");
        // The registry is static, so without this a handler registered in one test would still
        // match in the next.
        CustomSpawnRegistry.clear();
    }

    static void write(String file, String text) throws IOException {
        Path path = Path.of(file);
        // A bare name such as "mods.txt" has no parent as a relative path, so the parent is taken
        // from the absolute path.
        Files.createDirectories(path.toAbsolutePath().getParent());
        Files.writeString(path, text);
    }

    static void boss(String modAndBoss, String json) throws IOException {
        write("datapacks/data/pladailyboss/dailyboss/" + modAndBoss + ".json", json);
    }

    static void rules(String json) throws IOException {
        write("config/dailyboss_spawn_rules.json", json);
    }

    /**
     * Gives null when the boss has no rule, and throws if the file lacks a boss_rules object.
     */
    static JsonObject rule(String bossId) throws IOException {
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("config/dailyboss_spawn_rules.json"))).getAsJsonObject();
        return config.getAsJsonObject("boss_rules").getAsJsonObject(bossId);
    }

    static MinecraftServer start() throws ReflectiveOperationException {
        return MinecraftServer.start(DBMBMod.class);
    }

    static ServerPlayer join(MinecraftServer server) {
        // Joins PLAYER in overworld plains. Tests needing another dimension call server.join
        // directly.
        return server.join(PLAYER, "minecraft:overworld", "minecraft:plains");
    }
}
