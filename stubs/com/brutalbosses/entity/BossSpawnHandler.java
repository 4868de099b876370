// Stand-in for Brutal Bosses' BossSpawnHandler: spawns a randomly chosen registered entity type as the boss.
package com.brutalbosses.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class BossSpawnHandler {
    private static final Random RANDOM = new Random();

    public static Mob spawnRandomBossAndReturn(ServerLevelAccessor level, BlockPos pos) {
        List<ResourceLocation> bosses = new ArrayList<>(ForgeRegistries.ENTITY_TYPES.getKeys());
        return bosses.isEmpty() ? null : new Mob(bosses.get(RANDOM.nextInt(bosses.size())), (Level) level, pos);
    }
}
