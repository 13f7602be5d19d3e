// Stand-in del juego (Minecraft 1.21.1): una posición de tres doubles.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
