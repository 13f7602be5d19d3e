// Stand-in del juego (Minecraft 1.21.1): la fuente; mide el texto con los avances de la fuente por defecto y lo dibuja como un cuadro grabado.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class Font {
    private static final ResourceLocation ASCII = ResourceLocation.withDefaultNamespace("textures/font/ascii.png");
    public final int lineHeight = 9;

    private static int advance(char c) {
        if ("i!.,:;|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[] ".indexOf(c) >= 0) return 4;
        if ("fk<>\"()*{}".indexOf(c) >= 0) return 5;
        return 6;
    }

    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i));
        return w;
    }

    public int width(FormattedText text) { return width(text.getString()); }

    /**
     * Draws one textured quad spanning the whole string, unlike the game, which emits a quad per
     * glyph and a separate shadow pass.
     */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int bg, int light) {
        int w = width(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        VertexConsumer vc = buffer.getBuffer(RenderType.text(ASCII));
        if (vc instanceof BufferBuilder b) b.text = text;
        float[][] corners = {{x, y, 0, 0}, {x, y + lineHeight, 0, 1}, {x + w, y + lineHeight, 1, 1}, {x + w, y, 1, 0}};
        for (float[] c : corners) vc.addVertex(matrix, c[0], c[1], 0).setColor(color).setUv(c[2], c[3]).setLight(light);
        return (int) x + w + (shadow ? 1 : 0);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
