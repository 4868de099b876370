// Stand-in for Minecraft's ServerPlayer: a joined player; `client` holds the packets its client received.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Object> client = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, new BlockPos(0, 64, 0));
        this.f_8924_ = server;
        this.uuid = uuid;
    }
}
