// Stand-in del juego (Minecraft 1.21.1): el cliente que recibe los paquetes de juego.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
