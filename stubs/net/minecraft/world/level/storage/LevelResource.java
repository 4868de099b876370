// Stand-in for Minecraft's LevelResource: a folder of the world.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** PLAYER_STATS_DIR */
    public static final LevelResource f_78175_ = new LevelResource("stats");

    public final String id;

    public LevelResource(String id) {
        this.id = id;
    }
}
