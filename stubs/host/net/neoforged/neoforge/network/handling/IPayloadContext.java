// Stand-in de NeoForge 21.1: contexto con que se maneja un payload recibido.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** En el servidor, el ServerPlayer que lo envió. */
    Player player();

    /** Corre la tarea en el hilo del juego (aquí, en el acto: un solo proceso y un solo hilo). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
