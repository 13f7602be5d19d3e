// Stand-in del juego (Minecraft 1.21.1): corre los objetivos por prioridad, con candados por bandera.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.Predicate;

/**
 * Has no disabled-flag set, so unlike the game's selector nothing stops or blocks goals whose
 * flags are disabled, such as while the mob is ridden.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override public boolean canUse() { return false; }
    }) {
        @Override public boolean isRunning() { return false; }
    };
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.removeIf(w -> {
            if (!filter.test(w.getGoal())) return false;
            w.stop();
            return true;
        });
    }
    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    public void tick() {
        for (WrappedGoal w : List.copyOf(availableGoals)) if (w.isRunning() && !w.canContinueToUse()) w.stop();
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.isRunning() || !w.getFlags().stream().allMatch(f -> lockedFlags.getOrDefault(f, NO_GOAL).canBeReplacedBy(w)) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                lockedFlags.getOrDefault(f, NO_GOAL).stop();
                lockedFlags.put(f, w);
            }
            w.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal w : List.copyOf(availableGoals)) if (w.isRunning() && (tickAll || w.requiresUpdateEveryTick())) w.tick();
    }

}
