// Stand-in del juego (blaze3d de Mojang): códigos de tecla.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_X = 88;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
