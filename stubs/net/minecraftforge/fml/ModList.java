// Stand-in for Forge's ModList: the loaded mod ids are the lines of the game directory's mods.txt.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return lines("mods.txt").contains(modId);
    }

    /** The trimmed, non-blank lines of a file of the game directory; none when it is missing. */
    public static List<String> lines(String file) {
        Path path = Path.of(file);
        try {
            return Files.exists(path)
                    ? Files.readAllLines(path).stream().map(String::trim).filter(s -> !s.isEmpty()).toList()
                    : List.of();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
