// Stand-in del juego (Minecraft 1.21.1): dibujo de la interfaz; graba los blits, rellenos y textos en orden.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    /** Todo lo dibujado, en orden: Blit, Fill o Text. */
    public final List<Object> draws = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }

    // Las posiciones se graban ya transformadas por el pose, como en la pantalla.
    private Vector3f at(int x, int y) { return pose.last().pose().transformPosition(x, y, 0, new Vector3f()); }

    public void blit(ResourceLocation tex, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        Vector3f p = at(x, y);
        draws.add(new Blit(tex, (int) p.x, (int) p.y, width, height, u, v, uWidth, vHeight, texWidth, texHeight));
    }

    public void blit(ResourceLocation tex, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        blit(tex, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    public void blit(ResourceLocation tex, int x, int y, int u, int v, int width, int height) { blit(tex, x, y, u, v, width, height, 256, 256); }

    /**
     * Corners are recorded as given; the game's fill swaps reversed minimum and maximum
     * coordinates first.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        Vector3f a = at(minX, minY), b = at(maxX, maxY);
        draws.add(new Fill((int) a.x, (int) a.y, (int) b.x, (int) b.y, color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f p = at(x, y);
        draws.add(new Text(text, (int) p.x, (int) p.y, color, shadow));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) { }
    public record Fill(int minX, int minY, int maxX, int maxY, int color) { }
    public record Text(String text, int x, int y, int color, boolean shadow) { }
}
