// Stand-in del juego (Minecraft 1.21.1): el lanzador del cliente (servidor integrado y cliente en un proceso).
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public class Main {
    /** Argumento: los ticks que corre el juego antes de parar (100 por defecto). */
    public static void main(String[] args) {
        // The game's launcher takes named options; here the one argument read is a tick count.
        MinecraftServer server = start(Path.of("run"), System.out::println);
        Minecraft mc = Minecraft.getInstance();
        net.minecraft.server.Main.run(server, args.length > 0 ? Integer.parseInt(args[0]) : 100, mc::tick);
    }

    /** Arranca el juego en el lado cliente y abre el mundo: nivel del cliente y jugador local. */
    public static synchronized MinecraftServer start(Path gameDir, Consumer<String> log) {
        MinecraftServer server = net.minecraft.server.Main.start(Dist.CLIENT, gameDir, log);
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            ServerPlayer player = server.overworld().players().get(0);
            mc.level = new ClientLevel();
            mc.player = new LocalPlayer(mc.level, player.getGameProfile());
            mc.player.moveTo(player.getX(), player.getY(), player.getZ(), 0.0F, 0.0F);
            mc.level.addFreshEntity(mc.player);
            log.accept("[cliente] nivel del cliente con el jugador local " + mc.player.getGameProfile().getName());
        }
        return server;
    }
}
