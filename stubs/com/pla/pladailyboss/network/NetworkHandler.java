// Stand-in for Daily Boss's NetworkHandler: its channel.
package com.pla.pladailyboss.network;

import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    public static final SimpleChannel INSTANCE = new SimpleChannel();
}
