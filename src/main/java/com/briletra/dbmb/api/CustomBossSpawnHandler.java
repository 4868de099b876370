package com.briletra.dbmb.api;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Interface for custom boss spawn handlers.
 * Implement this to add support for bosses that don't use standard DailyBoss
 * spawning.
 * 
 * Examples: Brutal Bosses (randomboss), Cobblemon bosses, etc.
 */
public interface CustomBossSpawnHandler {

    /**
     * Returns the mod ID that this handler depends on.
     * The handler will only be registered if this mod is loaded.
     * 
     * @return The mod ID (e.g., "brutalbosses")
     */
    String getModId();

    /**
     * Returns the trigger pattern this handler responds to.
     * Can be an exact ID (e.g., "brutalbosses:randomboss")
     * or a wildcard pattern (e.g., "cobblemon:*")
     * 
     * @return The trigger pattern
     */
    String getTriggerId();

    /**
     * Checks if this handler can spawn a boss at the given position.
     * Called before spawnBoss to allow for additional validation.
     * 
     * @param level The server level
     * @param pos   The spawn position
     * @return true if spawning is possible
     */
    boolean canSpawn(ServerLevel level, BlockPos pos);

    /**
     * Spawns the boss using this handler's custom logic.
     * 
     * @param level  The server level
     * @param pos    The spawn position
     * @param bossId The full boss ID that triggered this spawn
     * @return The spawned Mob, or null if spawn failed
     */
    @Nullable
    Mob spawnBoss(ServerLevel level, BlockPos pos, String bossId);

    /**
     * Creates a display mob for GUI rendering without adding to world.
     * Optional - return null if not supported.
     * 
     * @param level  The level
     * @param bossId The full boss ID
     * @return A Mob instance for rendering, or null
     */
    @Nullable
    default Mob createDisplayMob(Level level, String bossId) {
        return null; // Default: no display support
    }

    /**
     * Checks if the target mod is loaded and this handler should be active.
     * Default implementation uses the modId returned by getModId().
     * 
     * @return true if the mod is loaded
     */
    default boolean isModLoaded() {
        return ModList.get().isLoaded(getModId());
    }
}
