// Stand-in for Daily Boss's KeyEntity: the key that summons a boss where it stands.
package com.pla.pladailyboss.entity;

import com.pla.pladailyboss.enums.KeyEntityState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class KeyEntity extends Entity {
    private KeyEntityState state;
    private String summonedMobRL;
    private List<String> phaseChain;
    private int phaseIndex;
    private boolean multiPhaseBoss;

    public KeyEntity(Level level, BlockPos pos) {
        super(new ResourceLocation("pladailyboss:key"), level, pos);
    }

    public KeyEntityState getState() {
        return state;
    }

    public void setState(KeyEntityState state) {
        this.state = state;
    }

    public void setSummonedMobRL(String selectedMobId) {
        this.summonedMobRL = selectedMobId;
    }

    public String getSummonedMobRL() {
        return summonedMobRL;
    }

    public void setPhaseChain(List<String> list) {
        this.phaseChain = list;
    }

    public void setPhaseIndex(int i) {
        this.phaseIndex = i;
    }

    public void setMultiPhaseBoss(boolean b) {
        this.multiPhaseBoss = b;
    }

    /** A mob of the selected type at the key, or null when that type is not registered. */
    public Mob customizeSpawnMob(String selectedMobId, Player player) {
        ResourceLocation type = ResourceLocation.m_135820_(selectedMobId);
        return type != null && ForgeRegistries.ENTITY_TYPES.containsKey(type) ? new Mob(type, m_9236_(), m_20183_()) : null;
    }
}
