// Stand-in de NeoForge 21.1: payloads registrados y su entrega al servidor dentro del mismo proceso.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { }

    private record ServerPayloadContext(ServerPlayer player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread, so if it throws, the exception leaves
            // handleServerbound. NeoForge instead completes the returned future exceptionally.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new LinkedHashMap<>();

    /** El ServerPlayer que está al otro lado de la conexión del cliente; lo fija el lanzador. */
    public static Supplier<ServerPlayer> clientConnection = () -> null;

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_SERVER.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Duplicate payload " + type.id());
        }
    }

    public static Set<ResourceLocation> getServerboundPayloads() { return TO_SERVER.keySet(); }

    /** Codifica el payload, lo decodifica como lo haría el servidor y corre su manejador con el jugador. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handleServerbound(T payload, ServerPlayer player) {
        Registration<T> reg = (Registration<T>) TO_SERVER.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for the server");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) reg.codec();
        codec.encode(buf, payload);
        reg.handler().handle(codec.decode(buf), new ServerPayloadContext(player));
    }
}
