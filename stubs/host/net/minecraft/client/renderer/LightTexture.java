// Stand-in del juego (Minecraft 1.21.1): los valores de luz empaquetados que usan los renderers.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_SKY = 15728640;
}
