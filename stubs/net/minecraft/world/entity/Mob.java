// Stand-in for Minecraft's Mob: an entity that may be kept from despawning.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private boolean persistenceRequired;

    public Mob(ResourceLocation type, Level level, BlockPos pos) {
        super(type, level, pos);
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        return persistenceRequired;
    }
}
