// Stand-in del juego (Minecraft 1.21.1): un objetivo de IA (canUse, start, tick, canContinueToUse, stop).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }
    public void start() { }
    public void stop() { }
    public boolean requiresUpdateEveryTick() { return false; }
    public void tick() { }
    public void setFlags(EnumSet<Flag> newFlags) { flags.clear(); flags.addAll(newFlags); }
    public EnumSet<Flag> getFlags() { return flags; }
    /** Los selectores del stand-in corren cada tick, así que el retardo no se reduce. */
    protected int adjustedTickDelay(int ticks) { return ticks; }
    /**
     * The game halves this, rounding up; here it is unchanged.
     */
    protected static int reducedTickDelay(int ticks) { return ticks; }
    @Override public String toString() { return getClass().getSimpleName(); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
