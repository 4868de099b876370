// Stand-in for Minecraft's GuiGraphics: records what was drawn instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
}
