// Stand-in for Forge's ForgeRegistries: the entity types are the ids in the game directory's entities.txt.
package net.minecraftforge.registries;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

public class ForgeRegistries {
    public static final IForgeRegistry<Object> ENTITY_TYPES = () -> ModList.lines("entities.txt").stream()
            .map(ResourceLocation::m_135820_)
            .filter(Objects::nonNull)
            .collect(Collectors.toCollection(LinkedHashSet::new));
}
