// Stand-in del juego (Minecraft 1.21.1): lee un valor de un buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
