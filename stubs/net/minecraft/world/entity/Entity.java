// Stand-in for Minecraft's Entity: a type, a level, a position and a UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Entity {
    public final ResourceLocation type;
    private final Level level;
    /**
     * Level and position never change here, unlike in Minecraft, where entities move.
     */
    private final BlockPos pos;
    protected UUID uuid = UUID.randomUUID();

    public Entity(ResourceLocation type, Level level, BlockPos pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return pos;
    }

    /** getOnPos */
    public BlockPos m_20097_() {
        return new BlockPos(pos.x(), pos.y() - 1, pos.z());
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }
}
