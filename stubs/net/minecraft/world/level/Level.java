// Stand-in for Minecraft's Level: one dimension, one biome everywhere.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class Level {
    private final ResourceKey<Level> dimension;
    private final Holder<Biome> biome;

    public Level(String dimension, String biome) {
        this.dimension = new ResourceKey<>(new ResourceLocation(dimension));
        this.biome = new Holder<>(new ResourceKey<>(new ResourceLocation(biome)));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Ignores pos; in Minecraft the biome depends on the position.
        return biome;
    }
}
