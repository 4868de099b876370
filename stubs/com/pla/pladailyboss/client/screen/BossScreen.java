// Stand-in for Daily Boss's BossScreen: a card for each boss of the list, its entity drawn on it.
package com.pla.pladailyboss.client.screen;

import com.pla.pladailyboss.data.BossEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

import org.joml.Quaternionf;

public class BossScreen {
    private final List<BossEntry> entries;

    public BossScreen(List<BossEntry> entries) {
        this.entries = entries;
    }

    public void render(GuiGraphics graphics) {
        for (int i = 0; i < entries.size(); i++) {
            drawEntityCard(graphics, 10 + 110 * i, 20, entries.get(i));
        }
    }

    private void drawEntityCard(GuiGraphics graphics, int x, int y, BossEntry entry) {
        Mob mob = new Mob(new ResourceLocation(entry.name), Minecraft.m_91087_().f_91073_, new BlockPos(0, 0, 0));
        InventoryScreen.m_280432_(graphics, x + 50, y + 110, 30, new Quaternionf().rotateZ((float) Math.PI), null, mob);
    }
}
