// Réplica de MCA: tipos de memoria propios del cerebro de los aldeanos, registrados como mca:*.
package net.conczin.mca.entity.ai;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MemoryModuleTypeMCA {
    public static final DeferredRegister<MemoryModuleType<?>> MEMORIES = DeferredRegister.create(Registries.MEMORY_MODULE_TYPE, "mca");
    /** Último jugador que golpeó al aldeano (aún sin procesar). */
    public static final MemoryModuleType<Player> HIT_BY_PLAYER = new MemoryModuleType<>(Optional.empty());
    /** Golpes acumulados por jugadores: agrava la pérdida de corazones. */
    public static final MemoryModuleType<Integer> SMALL_BOUNTY = new MemoryModuleType<>(Optional.empty());

    static {
        MEMORIES.register("hit_by_player", () -> HIT_BY_PLAYER);
        MEMORIES.register("small_bounty", () -> SMALL_BOUNTY);
    }
}
