// Stand-in del juego (Minecraft 1.21.1): la capa de interfaz del juego; aquí, las barras de jefe.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    private final BossHealthOverlay bossOverlay;

    public Gui(Minecraft minecraft) { bossOverlay = new BossHealthOverlay(minecraft); }

    public BossHealthOverlay getBossOverlay() { return bossOverlay; }

    public void render(GuiGraphics guiGraphics) { bossOverlay.render(guiGraphics); }
}
