// Stand-in de NeoForge 21.1: envío de payloads; al servidor, por la conexión del cliente.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() { }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = NetworkRegistry.clientConnection.get();
        if (player == null) throw new IllegalStateException("Cannot send serverbound payloads without a connection to a server");
        // Unlike NeoForge, which sends the payloads over the client's network connection, this
        // stub hands each one to NetworkRegistry in the same process.
        NetworkRegistry.handleServerbound(payload, player);
        for (CustomPacketPayload p : payloads) NetworkRegistry.handleServerbound(p, player);
    }
}
