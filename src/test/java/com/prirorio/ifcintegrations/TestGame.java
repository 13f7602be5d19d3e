package com.prirorio.ifcintegrations;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * El arranque de todas las pruebas: el del lanzador del cliente, una sola vez por JVM (los
 * registros son globales), con la carpeta del juego en target/run.
 */
public final class TestGame {
    private TestGame() { }

    public static MinecraftServer boot() {
        // The empty consumer discards the launcher's output lines.
        return net.minecraft.client.main.Main.start(Path.of("target/run"), line -> { });
    }

    public static ServerLevel level() {
        return boot().overworld();
    }

    public static ServerPlayer player() {
        // Assumes the level already has at least one player.
        return level().players().get(0);
    }

    /** Avanza el servidor y el cliente n ticks. */
    public static void tick(int n) {
        MinecraftServer server = boot();
        for (int i = 0; i < n; i++) {
            // Reporting that time is always left lets each server tick run its full work.
            server.tickServer(() -> true);
            Minecraft.getInstance().tick();
        }
    }
}
