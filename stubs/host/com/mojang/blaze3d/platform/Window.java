// Stand-in del juego (blaze3d de Mojang): la ventana; sin ventana real, solo su tamaño en unidades de interfaz.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * Fixed size; the real Window reports the actual window's size.
     */
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
