// Stand-in del juego (Minecraft 1.21.1): quien recibe paquetes.
package net.minecraft.network.protocol;

public interface PacketListener {
}
