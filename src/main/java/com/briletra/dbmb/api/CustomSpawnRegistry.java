package com.briletra.dbmb.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registry for custom boss spawn handlers.
 * Allows other mods or internal handlers to register custom spawning logic
 * for bosses that don't use standard DailyBoss/entity-based spawning.
 * 
 * Example usage:
 * CustomSpawnRegistry.register(handler);
 * CustomSpawnRegistry.register(cobblemonHandler, "cobblemon:*");
 */
public class CustomSpawnRegistry {

    // Maps trigger patterns to handlers (supports wildcards)
    private static final Map<String, CustomBossSpawnHandler> HANDLERS = new HashMap<>();

    /**
     * Registers a custom spawn handler for its own trigger ID.
     *
     * @param handler The handler implementation
     */
    public static void register(CustomBossSpawnHandler handler) {
        register(handler, handler.getTriggerId());
    }

    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    /**
     * Registers a custom spawn handler for a specific trigger ID.
     * Only registers if the handler's mod is loaded.
     * 
     * @param handler   The handler implementation
     * @param triggerId The trigger ID or pattern (use * for wildcard)
     */
    public static void register(CustomBossSpawnHandler handler, String triggerId) {
        if (handler.isModLoaded()) {
            HANDLERS.put(triggerId, handler);
            LOGGER.info("Registered custom spawn handler: {}", triggerId);
        } else {
            LOGGER.info("Skipping handler registration (mod not loaded): {}", handler.getModId());
        }
    }

    /**
     * Checks if a custom handler exists for the given boss ID.
     * Supports both exact matches and wildcard patterns.
     * 
     * @param bossId The boss ID to check
     * @return true if a custom handler exists
     */
    public static boolean hasCustomHandler(String bossId) {
        return getHandler(bossId).isPresent();
    }

    /**
     * Gets the handler for a boss ID.
     * Checks exact match first, then wildcards.
     * 
     * @param bossId The boss ID
     * @return Optional containing the handler if found
     */
    public static Optional<CustomBossSpawnHandler> getHandler(String bossId) {
        // Exact match first
        if (HANDLERS.containsKey(bossId)) {
            return Optional.of(HANDLERS.get(bossId));
        }

        // Check wildcard patterns
        for (Map.Entry<String, CustomBossSpawnHandler> entry : HANDLERS.entrySet()) {
            String pattern = entry.getKey();
            if (matchesPattern(bossId, pattern)) {
                return Optional.of(entry.getValue());
            }
        }

        return Optional.empty();
    }

    /**
     * Checks if a boss ID matches a pattern (with * wildcard support).
     */
    private static boolean matchesPattern(String id, String pattern) {
        if (pattern.endsWith("*")) {
            String prefix = pattern.substring(0, pattern.length() - 1);
            return id.startsWith(prefix);
        }
        return id.equals(pattern);
    }

    /**
     * Attempts to spawn a boss using a custom handler.
     * 
     * @param bossId The boss ID
     * @param level  The server level
     * @param pos    The spawn position
     * @return The spawned mob, or null if no handler or spawn failed
     */
    @Nullable
    public static Mob tryCustomSpawn(String bossId, ServerLevel level, BlockPos pos) {
        return getHandler(bossId)
                .filter(h -> h.canSpawn(level, pos))
                .map(h -> h.spawnBoss(level, pos, bossId))
                .orElse(null);
    }

    /**
     * Creates a display mob for GUI purposes.
     * 
     * @param bossId The boss ID
     * @param level  The level (can be client-side)
     * @return A Mob for rendering, or null if not available
     */
    @Nullable
    public static Mob createDisplayMob(String bossId, Level level) {
        return getHandler(bossId)
                .map(h -> h.createDisplayMob(level, bossId))
                .orElse(null);
    }

    /**
     * Checks if a boss should skip entity registry validation because
     * it uses a custom spawn handler (e.g., Brutal Bosses, Cobblemon).
     * 
     * @param bossId The boss ID
     * @return true if entity validation should be skipped
     */
    public static boolean skipEntityValidation(String bossId) {
        // Cobblemon bosses use a different spawning system
        if (bossId != null && bossId.startsWith("cobblemon:")) {
            return true;
        }

        // Custom handlers handle their own validation
        return bossId != null && hasCustomHandler(bossId);
    }

    /**
     * Clears all registered handlers.
     */
    public static void clear() {
        HANDLERS.clear();
    }
}
