// Stand-in del juego (Minecraft 1.21.1): cerebro de una entidad: memorias (un mapa) y la actividad activa.
package net.minecraft.world.entity.ai;

import java.util.*;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private Activity activity = Activity.IDLE;

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public boolean hasMemoryValue(MemoryModuleType<?> type) { return memories.containsKey(type); }
    public <U> void setMemory(MemoryModuleType<U> type, U value) { setMemory(type, Optional.ofNullable(value)); }
    public <U> void setMemory(MemoryModuleType<U> type, Optional<? extends U> value) {
        if (value.isPresent() && !(value.get() instanceof Collection<?> c && c.isEmpty())) memories.put(type, value.get());
        else memories.remove(type);
    }
    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }
    public boolean isActive(Activity a) { return activity == a; }
    /**
     * The game switches only when the activity is registered and its memory requirements are met,
     * but this stub always switches.
     */
    public void setActiveActivityIfPossible(Activity a) { activity = a; }
}
