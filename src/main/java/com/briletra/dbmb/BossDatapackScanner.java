/*
 * Finds boss identifiers and alias mappings in JSON files loaded through the server's resource
 * manager. scanDatapacks walks two base paths and passes one shared DatapackScanResult to
 * scanPath, which reads each matching file. For each file, extractBossId picks an ID from JSON
 * fields or the file location, and parseAliasesForBoss records alias-to-target pairs. Every ID and
 * alias passes through sanitizeBossId, which lowercases it, checks it against a namespace:path
 * pattern, and adds "minecraft:" to a bare path.
 */
package com.briletra.dbmb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Scans datapacks for boss definitions and supported alias metadata.
 */
public class BossDatapackScanner {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");
    private static final Gson GSON = new Gson();

    /**
     * A full ID is one colon between a namespace and a path, both lowercase; slashes are allowed
     * only in the path.
     */
    private static final Pattern VALID_BOSS_ID = Pattern.compile("^[a-z0-9_.-]+:[a-z0-9_./-]+$");
    private static final Pattern VALID_BOSS_PATH = Pattern.compile("^[a-z0-9_./-]+$");

    /**
     * Shared by every file scanned in one run. The set collapses duplicate IDs, and a repeated
     * alias key keeps the target from the last file read.
     */
    public static class DatapackScanResult {
        public final Set<String> bossIds = new HashSet<>();
        public final Map<String, String> aliases = new HashMap<>();
    }

    /**
     * Scan all datapack resources for boss definitions.
     */
    public static DatapackScanResult scanDatapacks(MinecraftServer server) {
        // The resource manager comes from the server, so the scan sees whatever resources the
        // server has loaded.
        DatapackScanResult result = new DatapackScanResult();
        ResourceManager resourceManager = server.m_177941_();

        LOGGER.info("Scanning datapacks for boss definitions...");

        // Both base paths are scanned into the same result, so an ID found under both is counted
        // once.
        String[] possiblePaths = { "pladailyboss/dailyboss", "dailyboss" };

        for (String path : possiblePaths) {
            try {
                scanPath(resourceManager, path, result);
            } catch (Exception e) {
                LOGGER.warn("Could not scan path '{}': {}", path, e.getMessage());
            }
        }

        LOGGER.info("Datapack scan found {} boss definitions", result.bossIds.size());

        if (!result.aliases.isEmpty()) {
            LOGGER.info("Datapack aliases discovered: {}", result.aliases);
        }

        return result;
    }

    /**
     * Scan a specific path in the resource manager for boss JSON files.
     */
    private static void scanPath(ResourceManager resourceManager, String basePath, DatapackScanResult result) {
        try {
            // The predicate keeps locations whose m_135815_ string ends in ".json", contains
            // "dailyboss/", and contains neither "cobblemon/" nor "_comment".
            Map<ResourceLocation, Resource> resources = resourceManager.m_214159_(
                basePath,
                path -> {
                    String fileName = path.m_135815_();
                    if (!fileName.endsWith(".json")) return false;
                    if (!fileName.contains("dailyboss/")) return false;
                    if (fileName.contains("cobblemon/")) return false;
                    if (fileName.contains("_comment")) return false;
                    return true;
                }
            );

            LOGGER.debug("Scanning path '{}' found {} JSON files", basePath, resources.size());

            for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
                ResourceLocation location = entry.getKey();
                Resource resource = entry.getValue();

                // The reader is closed per file. Any parse or read error is logged and skips only
                // that file.
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8))) {

                    // A null result is skipped instead of failing, for example when the file is
                    // empty.
                    JsonObject json = GSON.fromJson(reader, JsonObject.class);
                    if (json == null) {
                        continue;
                    }

                    String bossId = extractBossId(location, json);
                    // Aliases are read only when the file yields an ID, so a file with no valid ID
                    // adds nothing.
                    if (bossId != null && !bossId.isEmpty()) {
                        result.bossIds.add(bossId);
                        parseAliasesForBoss(bossId, json, result.aliases);
                        LOGGER.debug("Found boss: {} from {}", bossId, location);
                    }
                } catch (Exception e) {
                    LOGGER.error("Error reading boss file {}: {}", location, e.getMessage());
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error scanning path {}: {}", basePath, e.getMessage());
        }
    }

    /**
     * Extract the boss ID from the JSON file.
     */
    private static String extractBossId(ResourceLocation location, JsonObject json) {
        // Fields are tried in order: id, entity, mob, boss_entity. The first one whose string
        // passes sanitizeBossId wins; a non-string value or a rejected string falls through to the
        // next field.
        String bossId = null;

        if (json.has("id")) {
            JsonElement idElement = json.get("id");
            if (idElement.isJsonPrimitive()) {
                bossId = sanitizeBossId(idElement.getAsString());
            }
        }

        if (bossId == null && json.has("entity")) {
            JsonElement entityElement = json.get("entity");
            if (entityElement.isJsonPrimitive()) {
                bossId = sanitizeBossId(entityElement.getAsString());
            }
        }

        if (bossId == null && json.has("mob")) {
            JsonElement mobElement = json.get("mob");
            if (mobElement.isJsonPrimitive()) {
                bossId = sanitizeBossId(mobElement.getAsString());
            }
        }

        if (bossId == null && json.has("boss_entity")) {
            JsonElement bossElement = json.get("boss_entity");
            if (bossElement.isJsonPrimitive()) {
                bossId = sanitizeBossId(bossElement.getAsString());
            }
        }

        // The fallback builds the ID from the location. For "dailyboss/mymod/dragon.json", this
        // gives "dailyboss/mymod/dragon", then "mymod/dragon" after the prefix is stripped, then
        // "mymod:dragon". For "dailyboss/zombie.json", the result is the location's namespace
        // joined to "zombie".
        if (bossId == null) {
            String namespace = location.m_135827_();
            String path = location.m_135815_();

            path = path.replace(".json", "");
            // Only one leading prefix is removed, tried in the listed order, so
            // "pladailyboss/dailyboss/" is stripped whole rather than as "pladailyboss/".
            path = path.replaceAll("^(pladailyboss/dailyboss/|dailyboss/|bosses/|pladailyboss/)", "");

            if (path.contains("/")) {
                // The split limit of 2 keeps any deeper folders in the path part: "a/b/c" becomes
                // "a:b/c", which still matches the ID pattern.
                String[] parts = path.split("/", 2);
                if (parts.length == 2) {
                    bossId = sanitizeBossId(parts[0] + ":" + parts[1]);
                } else {
                    bossId = sanitizeBossId(namespace + ":" + path.replace("/", "_"));
                }
            } else {
                bossId = sanitizeBossId(namespace + ":" + path);
            }
        }

        // The name field is used only when the location-based ID is rejected by sanitizeBossId.
        if (bossId == null && json.has("name")) {
            JsonElement nameElement = json.get("name");
            if (nameElement.isJsonPrimitive()) {
                bossId = sanitizeBossId(nameElement.getAsString());
            }
        }

        if (bossId == null) {
            LOGGER.warn("Could not extract valid boss ID from: {}", location);
        }

        return bossId;
    }

    /**
     * Parse alias metadata from a boss JSON definition when provided.
     */
    private static void parseAliasesForBoss(String canonicalId, JsonObject json, Map<String, String> aliasCollector) {
        if (canonicalId == null || json == null || aliasCollector == null) {
            return;
        }

        JsonElement aliasElement = json.get("aliases");
        if (aliasElement == null) {
            return;
        }

        // In array form, each string maps to this file's ID; non-string items are ignored.
        if (aliasElement.isJsonArray()) {
            LOGGER.debug("Processing aliases array for: {}", canonicalId);
            for (JsonElement item : aliasElement.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    String alias = sanitizeBossId(item.getAsString());
                    if (alias != null) {
                        addAliasMapping(alias, canonicalId, aliasCollector);
                        LOGGER.debug("  Added alias: {} -> {}", alias, canonicalId);
                    }
                }
            }
            return;
        }

        // In object form, each key is an alias. A string value that passes sanitizeBossId becomes
        // the target; any other value maps the key to this file's ID. For example,
        // {"dragon":"mymod:wyrm"} records "minecraft:dragon" -> "mymod:wyrm".
        if (aliasElement.isJsonObject()) {
            LOGGER.debug("Processing aliases object for: {}", canonicalId);
            JsonObject aliasJson = aliasElement.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : aliasJson.entrySet()) {
                String alias = sanitizeBossId(entry.getKey());
                String target = canonicalId;
                if (entry.getValue().isJsonPrimitive()) {
                    target = sanitizeBossId(entry.getValue().getAsString());
                    if (target == null) {
                        target = canonicalId;
                    }
                }
                addAliasMapping(alias, target, aliasCollector);
                LOGGER.debug("  Added alias: {} -> {}", alias, target);
            }
        }
    }

    private static void addAliasMapping(String alias, String target, Map<String, String> aliasCollector) {
        // Both sides are sanitized again, so a rejected alias key from object form is dropped
        // here.
        String sanitizedAlias = sanitizeBossId(alias);
        String sanitizedTarget = sanitizeBossId(target);
        if (sanitizedAlias == null || sanitizedTarget == null) {
            return;
        }
        // An alias that equals its target after normalization is not stored.
        if (sanitizedAlias.equals(sanitizedTarget)) {
            return;
        }
        aliasCollector.put(sanitizedAlias, sanitizedTarget);
    }

    /**
     * Validate and normalize boss identifiers into a canonical form.
     */
    static String sanitizeBossId(String rawId) {
        // Returns the normalized ID, or null for null, blank, or invalid input.
        if (rawId == null) {
            return null;
        }

        String trimmed = rawId.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        // Lowercasing uses Locale.ROOT, so the result does not depend on the default locale.
        String normalized = trimmed.toLowerCase(Locale.ROOT);
        if (VALID_BOSS_ID.matcher(normalized).matches()) {
            return normalized;
        }

        // A bare path gets the "minecraft" namespace: "  Zombie " becomes "minecraft:zombie". An
        // input such as "a:b:c" matches neither pattern and is rejected.
        if (!normalized.contains(":") && VALID_BOSS_PATH.matcher(normalized).matches()) {
            return "minecraft:" + normalized;
        }

        LOGGER.debug("Rejected boss ID by regex: '{}'", rawId);
        return null;
    }
}
