package com.briletra.dbmb;

import com.briletra.dbmb.api.CustomSpawnRegistry;
import com.briletra.dbmb.handlers.BrutalBossesSpawnHandler;
import com.pla.pladailyboss.data.BossLootData;
import com.pla.pladailyboss.data.DailyBossLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("dbmb")
public class DBMBMod {
    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    public DBMBMod() {
        LOGGER.info("Daily Boss Multi-Boss (Forge) - Initializing...");
        BossSpawnConfig.load();
        this.registerCustomHandlers();

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onCommonSetup);
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Initialization complete");
    }

    /**
     * Registers custom boss spawn handlers.
     * Only registers handlers for mods that are loaded.
     */
    private void registerCustomHandlers() {
        CustomSpawnRegistry.register(new BrutalBossesSpawnHandler());
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Common setup phase");
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        LOGGER.info("Server started - scanning for bosses...");
        this.synchronizeWithDetectedBosses(event.getServer());
    }

    @SubscribeEvent
    public void onReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new SimplePreparableReloadListener<Void>() {
            @Override
            protected Void m_5944_(ResourceManager manager, ProfilerFiller profiler) {
                return null;
            }

            @Override
            protected void m_5787_(Void nothing, ResourceManager manager, ProfilerFiller profiler) {
                LOGGER.info("Reload detected - rescanning bosses...");

                BossSpawnConfig.load();

                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server != null) {
                    DBMBMod.this.synchronizeWithDetectedBosses(server);
                } else {
                    LOGGER.error("Server not available during reload");
                }
            }
        });
    }

    private void synchronizeWithDetectedBosses(MinecraftServer server) {
        ScanResult scanResult = this.scanForBosses(server);
        Set<String> validatedBosses = this.validateBosses(scanResult.bossIds);

        LOGGER.info("Boss scan results - Detected: {} bosses, Validated: {} bosses",
                scanResult.bossIds.size(), validatedBosses.size());

        if (!validatedBosses.isEmpty()) {
            LOGGER.info("Registered bosses:");
            validatedBosses.forEach(boss -> LOGGER.info("  - {}", boss));
        }

        // Sync with aliases before purging
        BossSpawnConfig.syncWithActiveBosses(validatedBosses, scanResult.aliases);
        this.purgeUninstalledBosses(validatedBosses);

        // Inject into the map
        BossInjector.injectBosses(validatedBosses);

        // Apply state overrides
        BossSpawnConfig.applyStateOverrides(DailyBossLoader.BOSS_LOOT_TABLES);

        LOGGER.info("Boss synchronization complete");
    }

    /**
     * Holds the results of a boss scan operation.
     */
    private static class ScanResult {
        final Set<String> bossIds = new HashSet<>();
        final Map<String, String> aliases = new HashMap<>();
    }

    /**
     * Scans for bosses using multiple detection methods.
     * Combines results from all active discovery systems.
     */
    private ScanResult scanForBosses(MinecraftServer server) {
        ScanResult result = new ScanResult();

        // Method 1: Check DailyBoss's map
        try {
            Map<String, BossLootData> bossMap = DailyBossLoader.BOSS_LOOT_TABLES;
            if (bossMap != null) {
                bossMap.keySet().stream()
                        .map(BossDatapackScanner::sanitizeBossId)
                        .filter(Objects::nonNull)
                        .forEach(result.bossIds::add);
                LOGGER.info("Method 1 (DailyBoss map): Found {} bosses", result.bossIds.size());
            }
        } catch (Exception e) {
            LOGGER.error("Method 1 failed: {}", e.getMessage());
        }

        // Method 2: Scan datapacks directly (with alias detection)
        try {
            BossDatapackScanner.DatapackScanResult datapackResult = BossDatapackScanner.scanDatapacks(server);
            int before = result.bossIds.size();
            result.bossIds.addAll(datapackResult.bossIds);
            result.aliases.putAll(datapackResult.aliases);
            LOGGER.info("Method 2 (Datapacks): Found {} additional bosses", result.bossIds.size() - before);
        } catch (Exception e) {
            LOGGER.error("Method 2 failed: {}", e.getMessage());
        }

        // Method 3: Add bosses from registered custom handlers (only if mod is loaded)
        CustomSpawnRegistry.getHandler("brutalbosses:randomboss").ifPresent(h -> {
            if (h.isModLoaded()) {
                result.bossIds.add(h.getTriggerId());
            }
        });

        // Method 4: Scan for cobblemon bosses (only if DBxCobblemon is loaded)
        try {
            Class<?> discoveryClass = Class.forName("com.briletra.dbxcobblemon.CobblemonBossDiscovery");
            Method scanMethod = discoveryClass.getMethod("scanForBosses", MinecraftServer.class);
            @SuppressWarnings("unchecked")
            Set<String> cobblemonBosses = (Set<String>) scanMethod.invoke(null, server);
            if (cobblemonBosses != null && !cobblemonBosses.isEmpty()) {
                result.bossIds.addAll(cobblemonBosses);
                LOGGER.info("Method 4 (DBxCobblemon): Found {} bosses", cobblemonBosses.size());
            }
        } catch (ClassNotFoundException e) {
            // DBxCobblemon not installed, skip silently
        } catch (Exception e) {
            LOGGER.error("Method 4 failed: {}", e.getMessage());
        }

        return result;
    }

    /**
     * Removes bosses from uninstalled mods from DailyBoss's internal map.
     * Called AFTER scanning so we can properly protect loaded bosses.
     * 
     * @param validatedBosses The set of bosses from actually loaded mods
     */
    private void purgeUninstalledBosses(Set<String> validatedBosses) {
        Map<String, BossLootData> bossMap = DailyBossLoader.BOSS_LOOT_TABLES;
        if (bossMap == null || bossMap.isEmpty())
            return;

        int removed = 0;
        Iterator<Map.Entry<String, BossLootData>> iterator = bossMap.entrySet().iterator();

        while (iterator.hasNext()) {
            String bossId = iterator.next().getKey();
            String canonicalId = BossSpawnConfig.resolveBossId(bossId);

            // If this boss was just validated as loaded, keep it
            if (validatedBosses.contains(bossId) || validatedBosses.contains(canonicalId)) {
                continue;
            }

            // Check if custom handler allows this boss (mod is loaded)
            if (CustomSpawnRegistry.skipEntityValidation(canonicalId)) {
                continue;
            }

            // Check if the boss's entity type exists in registry (mod is loaded)
            ResourceLocation location = ResourceLocation.m_135820_(canonicalId);
            if (location != null && ForgeRegistries.ENTITY_TYPES.containsKey(location)) {
                continue;
            }

            // Not validated, not loadable - remove it
            iterator.remove();
            removed++;
            LOGGER.debug("Purged uninstalled boss from map: {}", bossId);
        }

        if (removed > 0) {
            LOGGER.info("Purged {} bosses from uninstalled mods", removed);
        }
    }

    /**
     * Validates which bosses can actually be spawned in the current environment.
     * Checks custom handlers first, then falls back to entity registry validation.
     * 
     * @param detectedBosses The set of boss IDs detected from various sources
     * @return The subset of bosses that can actually be spawned
     */
    private Set<String> validateBosses(Set<String> detectedBosses) {
        Set<String> validBosses = new HashSet<>();

        for (String bossId : detectedBosses) {
            // Resolve aliases to the canonical ID
            String canonicalId = BossSpawnConfig.resolveBossId(bossId);

            // Validate ID format
            ResourceLocation location = ResourceLocation.m_135820_(canonicalId);
            if (location == null) {
                LOGGER.debug("Rejected invalid ID: {}", bossId);
                continue;
            }

            // Check if a custom handler should skip entity validation
            if (CustomSpawnRegistry.skipEntityValidation(canonicalId)) {
                validBosses.add(canonicalId);
                LOGGER.debug("Validated (custom handler): {}", canonicalId);
                continue;
            }

            // Check if the entity type actually exists in the game
            if (ForgeRegistries.ENTITY_TYPES.containsKey(location)) {
                validBosses.add(canonicalId);
                LOGGER.debug("Validated (entity registry): {}", canonicalId);
            } else {
                LOGGER.debug("Rejected (no entity): {}", canonicalId);
            }
        }

        return validBosses;
    }
}
