/*
 * Overrides StatsReader.getMobKillCountFromStatsFile when a mob id has aliases, adding up the
 * kills of every related id. BossSpawnConfig.getAllKnownBossIds supplies the id set; when it is
 * null or holds only the requested id, the original method runs instead. Otherwise the player's
 * JSON stats file is parsed and the "minecraft:killed" counts for every id in the set are summed.
 * A missing file, a missing stats section or any failure yields -1.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pla.pladailyboss.data.StatsReader;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StatsReader.class, remap = false)
public class StatsReaderAliasMixin {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    // We inject at HEAD and cancel to ensure WE calculate the kills, specifically summing all aliases.
    @Inject(method = "getMobKillCountFromStatsFile", at = @At("HEAD"), cancellable = true)
    private static void dbmb$aliasAwareKills(MinecraftServer server, ServerPlayer player, String mobId, CallbackInfoReturnable<Integer> cir) {
        // 1. Get all known aliases for the requested mob
        Set<String> relatedIds = BossSpawnConfig.getAllKnownBossIds(mobId);

        // If we only found the ID itself, let the original method handle it
        if (relatedIds == null || (relatedIds.size() == 1 && relatedIds.contains(mobId))) {
            // Returning without setting a value lets the original body run; for mob "a", the set
            // {"a"} falls through, while {"a","b"} is handled here.
            return;
        }

        try {
            // 2. Read the stats file manually to aggregate kills
            UUID playerUUID = player.m_20148_();
            // The file name is the player's UUID followed by .json, resolved against the path
            // server.m_129843_ returns for LevelResource.f_78175_.
            Path statsFilePath = server.m_129843_(LevelResource.f_78175_).resolve(playerUUID + ".json");

            if (!Files.exists(statsFilePath)) {
                // -1 marks an absent file, kept apart from a real count of 0.
                cir.setReturnValue(-1);
                return;
            }

            try (FileReader reader = new FileReader(statsFilePath.toFile())) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject stats = root.getAsJsonObject("stats");
                if (stats == null) { cir.setReturnValue(-1); return; }

                JsonObject killed = stats.getAsJsonObject("minecraft:killed");
                // A stats object with no "minecraft:killed" section counts as zero kills, not as
                // an error.
                if (killed == null) { cir.setReturnValue(0); return; }

                int totalKills = 0;

                // 3. Sum kills for ALL aliases
                for (String id : relatedIds) {
                    JsonElement killCountElement = killed.get(id);
                    if (killCountElement != null && killCountElement.isJsonPrimitive()) {
                        try {
                            // A value that getAsInt cannot read is skipped without stopping the
                            // sum; for example, counts 3 and 4 plus one absent id give 7.
                            totalKills += killCountElement.getAsInt();
                        } catch (Exception ignored) {}
                    }
                }

                cir.setReturnValue(totalKills);
            }

        } catch (Exception e) {
            LOGGER.error("Error reading stats with aliases for {}: {}", mobId, e.getMessage());
            // Any other failure, such as malformed JSON or a root that is not an object, logs only
            // the exception message and reports -1.
            cir.setReturnValue(-1);
        }
    }
}
