// Stand-in for Minecraft's InventoryScreen: its entity renderer, recording into the GuiGraphics.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class InventoryScreen {
    /** renderEntityInInventory */
    public static void m_280432_(GuiGraphics graphics, int x, int y, int size, Quaternionf pose, Quaternionf cameraOrientation, Entity entity) {
        graphics.drawn.add(entity.type + " at " + x + "," + y + " size " + size);
    }
}
