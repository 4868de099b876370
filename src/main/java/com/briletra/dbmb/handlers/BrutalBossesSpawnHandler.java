package com.briletra.dbmb.handlers;

import com.briletra.dbmb.api.CustomBossSpawnHandler;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handler for Brutal Bosses randomboss spawning.
 * Uses reflection to call spawnRandomBossAndReturn
 * without creating a hard dependency on Brutal Bosses.
 */
public class BrutalBossesSpawnHandler implements CustomBossSpawnHandler {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");
    private static final String MOD_ID = "brutalbosses";
    private static final String TRIGGER_ID = "brutalbosses:randomboss";

    // Cached reflection reference
    private Method spawnMethod;

    // Flag to track if initialization was attempted (volatile for thread safety)
    private volatile boolean initialized = false;

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getTriggerId() {
        return TRIGGER_ID;
    }

    @Override
    public boolean canSpawn(ServerLevel level, BlockPos pos) {
        ensureInitialized();
        return initialized && spawnMethod != null;
    }

    @Override
    @Nullable
    public Mob spawnBoss(ServerLevel level, BlockPos pos, String bossId) {
        ensureInitialized();
        if (!initialized || spawnMethod == null) {
            return null;
        }

        try {
            Object result = spawnMethod.invoke(null, level, pos);
            if (result instanceof Mob mob) {
                mob.m_21530_(); // Prevent despawning
                LOGGER.info("Brutal Bosses spawned successfully at {}", pos);
                return mob;
            }
        } catch (Exception e) {
            LOGGER.error("Failed to spawn Brutal Boss: {}", e.getMessage());
        }
        return null;
    }

    /**
     * Lazily initializes reflection references to avoid class loading errors
     * when Brutal Bosses is not installed.
     */
    private void ensureInitialized() {
        if (initialized) {
            return;
        }

        try {
            // Use the official addon's compat class
            Class<?> compatClass = Class.forName("com.pla.dailyboss_brutal_bosses.BrutalBossesCompat");
            spawnMethod = compatClass.getDeclaredMethod("spawnRandomBossAndReturn", ServerLevel.class, BlockPos.class);
            spawnMethod.setAccessible(true);
            LOGGER.info("Brutal Bosses integration initialized via official addon");
        } catch (ClassNotFoundException e) {
            // Fall back to direct handler access if addon not present
            try {
                Class<?> handlerClass = Class.forName("com.brutalbosses.entity.BossSpawnHandler");
                spawnMethod = handlerClass.getDeclaredMethod("spawnRandomBossAndReturn",
                        ServerLevelAccessor.class, BlockPos.class);
                spawnMethod.setAccessible(true);
                LOGGER.info("Brutal Bosses integration initialized directly");
            } catch (Exception ex) {
                LOGGER.warn("Could not initialize Brutal Bosses integration: {}", ex.getMessage());
            }
        } catch (Exception e) {
            LOGGER.error("Error initializing Brutal Bosses handler: {}", e.getMessage());
        }

        initialized = true;
    }
}
