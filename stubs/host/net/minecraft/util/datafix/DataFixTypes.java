// Stand-in del juego (Minecraft 1.21.1): tipo de datos para el actualizador de guardados.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_RANDOM_SEQUENCES
}
