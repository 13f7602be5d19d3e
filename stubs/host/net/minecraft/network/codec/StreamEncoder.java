// Stand-in del juego (Minecraft 1.21.1): escribe un valor en un buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
