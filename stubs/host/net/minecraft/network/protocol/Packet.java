// Stand-in del juego (Minecraft 1.21.1): un paquete de red.
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {
}
