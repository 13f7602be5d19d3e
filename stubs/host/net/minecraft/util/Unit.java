// Stand-in del juego (Minecraft 1.21.1): valor único (para componentes sin datos).
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
