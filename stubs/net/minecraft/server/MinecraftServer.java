// Stand-in for Minecraft's server and Forge's start of it, in the game directory (the working directory):
// datapacks/ holds data/<namespace>/<path>, world/stats/ the players' stats.
package net.minecraft.server;

import com.pla.pladailyboss.data.DailyBossLoader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ResourceManager resourceManager = new ResourceManager(Path.of("datapacks"));
    private final List<SimplePreparableReloadListener<?>> reloadListeners = new ArrayList<>();

    /** getResourceManager */
    public ResourceManager m_177941_() {
        return resourceManager;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return Path.of("world", resource.id);
    }

    /** Constructs the mods, loads the datapacks (Daily Boss's loader first), then starts the server. */
    public static MinecraftServer start(Class<?>... mods) throws ReflectiveOperationException {
        MinecraftForge.EVENT_BUS = new EventBus();
        for (Class<?> mod : mods) {
            FMLJavaModLoadingContext.construct(mod).post(new FMLCommonSetupEvent());
        }
        MinecraftServer server = new MinecraftServer();
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        server.reloadListeners.add(new DailyBossLoader());
        server.reloadListeners.addAll(event.getListeners());
        server.reload();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLifecycleHooks.handleServerStarted(server);
        return server;
    }

    /** /reload: runs the reload listeners again. */
    public void reload() {
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    /** A player joins, in a level of that dimension and biome, on a client of its own. */
    public ServerPlayer join(UUID uuid, String dimension, String biome) {
        Minecraft.m_91087_().f_91073_ = new Level(dimension, biome);
        return new ServerPlayer(this, new ServerLevel(dimension, biome), uuid);
    }
}
