// Stand-in for Minecraft's ServerLevel: a level on the server side.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel(String dimension, String biome) {
        super(dimension, biome);
    }
}
