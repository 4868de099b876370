// Stand-in for Forge's NetworkEvent: the context of a packet received from a player.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the work at once: the stand-in has one thread. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Nothing here waits on a packet being handled. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
