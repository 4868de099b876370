// Stand-in for Minecraft's ResourceManager over one folder laid out as data/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads one folder, unlike Minecraft's ResourceManager, which stacks packs so that a later pack's
 * file overrides an earlier one; a missing data folder gives an empty map.
 */
public class ResourceManager {
    private final Path data;

    public ResourceManager(Path root) {
        this.data = root.resolve("data");
    }

    /** listResources: the files under data/<namespace>/<path>/ whose location passes the filter. */
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
        if (!Files.isDirectory(data)) {
            return found;
        }
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                Path relative = data.relativize(file);
                String location = relative.getName(0) + ":" + relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = ResourceLocation.m_135820_(location);
                if (id != null && id.m_135815_().startsWith(path + "/") && filter.test(id)) {
                    found.put(id, () -> Files.newInputStream(file));
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
