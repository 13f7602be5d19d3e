// Stand-in del juego (Minecraft 1.21.1): margen respecto al fondo y al techo del mundo para piezas jigsaw.
package net.minecraft.world.level.levelgen.structure.pools;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
}
