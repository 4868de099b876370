// Stand-in for Minecraft's Resource: a file of a datapack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
    /** open */
    InputStream m_215507_() throws IOException;
}
