// Stand-in del juego (Minecraft 1.21.1): estado de una animación de cliente.
package net.minecraft.world.entity;

import java.util.function.Consumer;

/**
 * Lacks vanilla's animateWhen, which starts or stops by condition.
 */
public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;

    public void start(int tickCount) { lastTime = tickCount * 1000L / 20L; accumulatedTime = 0L; }
    public void startIfStopped(int tickCount) { if (!isStarted()) start(tickCount); }
    public void stop() { lastTime = Long.MAX_VALUE; }
    public void ifStarted(Consumer<AnimationState> action) { if (isStarted()) action.accept(this); }
    public void updateTime(float ageInTicks, float speed) {
        if (isStarted()) {
            long now = (long) (ageInTicks * 1000.0F / 20.0F);
            accumulatedTime += (long) ((now - lastTime) * speed);
            lastTime = now;
        }
    }
    public long getAccumulatedTime() { return accumulatedTime; }
    public boolean isStarted() { return lastTime != Long.MAX_VALUE; }
}
