// Stand-in del juego (Minecraft 1.21.1): tipo de un dato sincronizado.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) { return value; }
}
