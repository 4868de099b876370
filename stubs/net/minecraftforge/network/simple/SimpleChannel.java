// Stand-in for Forge's SimpleChannel: hands a packet for a player to that player's client.
package net.minecraftforge.network.simple;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public void send(PacketDistributor.PacketTarget target, Object message) {
        ((ServerPlayer) target.target()).client.add(message);
    }
}
