// Stand-in del juego (Minecraft 1.21.1): el lanzador del servidor dedicado; arranca el juego con los mods.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Main {
    private static MinecraftServer server;

    /** Argumento: los ticks que corre el servidor antes de parar (100 por defecto). */
    public static void main(String[] args) {
        MinecraftServer server = start(Dist.DEDICATED_SERVER, Path.of("run"), System.out::println);
        // The only argument is a tick count; the game's launcher parses named options instead.
        run(server, args.length > 0 ? Integer.parseInt(args[0]) : 100, () -> { });
    }

    /**
     * Carga los mods y crea el mundo: un nivel plano (lecho de roca, dos de tierra, césped) con un
     * jugador encima. Una vez por JVM: los registros son globales.
     */
    public static synchronized MinecraftServer start(Dist dist, Path gameDir, Consumer<String> log) {
        if (server != null) {
            return server;
        }
        ModLoader.loadMods(dist, gameDir, log);
        server = new MinecraftServer();
        ServerLevel level = server.overworld();
        level.flatLayers.add(Blocks.BEDROCK.defaultBlockState());
        level.flatLayers.add(Blocks.DIRT.defaultBlockState());
        level.flatLayers.add(Blocks.DIRT.defaultBlockState());
        level.flatLayers.add(Blocks.GRASS_BLOCK.defaultBlockState());
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Jugador".getBytes()), "Jugador"));
        player.moveTo(0.5, level.flatLayers.size(), 0.5, 0.0F, 0.0F);
        level.addNewPlayer(player);
        NetworkRegistry.clientConnection = () -> player;
        log.accept("[mundo] nivel plano de " + level.flatLayers.size() + " capas; jugador " + player.getGameProfile().getName()
                + " en " + player.blockPosition());
        return server;
    }

    /** Corre los ticks del servidor (y lo que clientTick haga tras cada uno), luego para y lo cuenta. */
    public static void run(MinecraftServer server, int ticks, Runnable clientTick) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            clientTick.run();
        }
        ServerLevel level = server.overworld();
        StringBuilder line = new StringBuilder("[fin] " + ticks + " ticks, tiempo " + level.getGameTime() + "; entidades:");
        for (Entity entity : level.getAllEntities()) {
            line.append(' ').append(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        }
        System.out.println(line);
    }
}
