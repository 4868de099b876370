// Stand-in for Daily Boss's AskForDataMessage: a client asks for its boss list.
package com.pla.pladailyboss.network;

import com.pla.pladailyboss.data.DailyBossLoader;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class AskForDataMessage {
    public static void handle(AskForDataMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                        new BossListMessage(DailyBossLoader.getBossEntriesForPlayer(player, player.f_8924_)));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
