// Stand-in del juego (Minecraft 1.21.1): el servidor con sus niveles, tareas pendientes y bucle de ticks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess.ImmutableRegistryAccess();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** Mensajes del sistema enviados a la consola, guardados para poder leerlos. */
    public final List<Component> messages = new ArrayList<>();
    private int tickCount;

    private final PotionBrewing potionBrewing;

    /** Al crearse pide las mezclas del soporte para pociones (RegisterBrewingRecipesEvent, bus del juego). */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        potionBrewing = brewing.build();
    }

    public PotionBrewing potionBrewing() { return potionBrewing; }

    public RegistryAccess registryAccess() { return registryAccess; }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    /**
     * Only stored; the game's server writes the message to its log.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }

    /** Las tareas se ejecutan al empezar el siguiente tick, en el hilo del servidor. */
    @Override public void execute(Runnable task) { tasks.add(task); }

    /** ServerTickEvent.Pre, tareas pendientes, tick de cada nivel, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
        // The game runs a task at once when it is posted from the server thread; here every task
        // waits for this loop.
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        for (ServerLevel level : levels.values()) level.tick(haveTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
    }
}
