// Stand-in for Forge's IForgeRegistry: known by its keys.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    Set<ResourceLocation> getKeys();

    default boolean containsKey(ResourceLocation key) {
        return getKeys().contains(key);
    }
}
