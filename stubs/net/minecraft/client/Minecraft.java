// Stand-in for Minecraft's client: only the level it shows.
package net.minecraft.client;

import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** level (a ClientLevel in the game) */
    public Level f_91073_;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
