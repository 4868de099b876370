// Stand-in for Daily Boss's DailyBossLoader: reads dailyboss/<modid>/<boss>.json of the datapacks into BOSS_LOOT_TABLES.
package com.pla.pladailyboss.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pla.pladailyboss.enums.BossEntryState;
import com.pla.pladailyboss.enums.BossLootDataState;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.fml.ModList;

public class DailyBossLoader extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    public static final Map<String, BossLootData> BOSS_LOOT_TABLES = new LinkedHashMap<>();

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
        manager.m_214159_("dailyboss", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                String path = id.m_135815_();
                jsons.put(new ResourceLocation(id.m_135827_() + ":" + path.substring("dailyboss/".length(), path.length() - 5)),
                        JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return jsons;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler) {
        apply(jsons, manager, profiler);
    }

    protected void apply(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler) {
        BOSS_LOOT_TABLES.clear();
        jsons.forEach((id, json) -> {
            String[] modAndBoss = id.m_135815_().split("/", 2);
            if (modAndBoss.length < 2 || !json.isJsonObject()) {
                return;
            }
            JsonObject boss = json.getAsJsonObject();
            BOSS_LOOT_TABLES.put(modAndBoss[0] + ":" + modAndBoss[1], new BossLootData(
                    strings(boss.get("loot_table")),
                    boss.has("nbt") ? boss.getAsJsonObject("nbt") : new JsonObject(),
                    ModList.get().isLoaded(modAndBoss[0]) ? BossLootDataState.AVAILABLE : BossLootDataState.UN_AVAILABLE,
                    strings(boss.get("phases")),
                    boss.has("is_water") && boss.get("is_water").getAsBoolean()));
        });
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element != null) {
            (element.isJsonArray() ? element.getAsJsonArray() : List.of(element)).forEach(e -> values.add(e.getAsString()));
        }
        return values;
    }

    public static List<BossEntry> getBossEntriesForPlayer(ServerPlayer player, MinecraftServer server) {
        List<BossEntry> entries = new ArrayList<>();
        BOSS_LOOT_TABLES.forEach((id, data) -> entries.add(new BossEntry(id,
                data.state == BossLootDataState.UN_AVAILABLE ? BossEntryState.NOT_INSTALLED
                        : StatsReader.getMobKillCountFromStatsFile(server, player, id) > 0 ? BossEntryState.DEFEATED
                        : BossEntryState.UNDEFEATED)));
        return entries;
    }

    /** The pool a key draws from: the installed bosses the player has killed. */
    public static List<String> getListBasedOnKilledMob(ServerPlayer player, MinecraftServer server) {
        List<String> pool = new ArrayList<>();
        BOSS_LOOT_TABLES.forEach((id, data) -> {
            if (data.state == BossLootDataState.AVAILABLE && StatsReader.getMobKillCountFromStatsFile(server, player, id) > 0) {
                pool.add(id);
            }
        });
        return pool;
    }
}
