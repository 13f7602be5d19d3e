// Stand-in del juego (Minecraft 1.21.1): mob que camina hacia destinos.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    /**
     * Ignores a running PanicGoal, unlike the game.
     */
    public boolean isPanicking() { return getBrain().hasMemoryValue(net.minecraft.world.entity.ai.memory.MemoryModuleType.IS_PANICKING); }
}
