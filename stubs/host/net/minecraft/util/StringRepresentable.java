// Stand-in del juego (Minecraft 1.21.1): valor con un nombre para guardar (p. ej. valores de propiedades de bloque).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
