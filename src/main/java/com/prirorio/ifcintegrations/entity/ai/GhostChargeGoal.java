/*
 * Drives a ghost's two-phase attack on its target. First the ghost floats to a point 3 blocks in
 * front of where the target faces, at eye height, and hovers within 3 blocks of it for 30 ticks.
 * Then it charges at higher speed, strikes once within 1.4 blocks and returns to the first phase.
 * The goal pauses while the ghost is dormant or possessing, and its state is reset on start and on
 * stop.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.GhostMCAEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class GhostChargeGoal extends Goal {

    private final GhostMCAEntity ghost;
    private LivingEntity target;
    private boolean firstPhase = true;
    private Vec3 moveToPos = null;
    private int scareTicks = 0;
    private int attackCooldown = 0;

    private static final int SCARE_DURATION = 30;
    private static final double POSITION_SPEED = 1.0;
    private static final double CHARGE_SPEED = 1.4;

    public GhostChargeGoal(GhostMCAEntity ghost) {
        this.ghost = ghost;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (ghost.isDormant() || ghost.isPossessing()) return false;
        LivingEntity t = ghost.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = ghost.getTarget();
        return t != null && t.isAlive() && !ghost.isDormant() && !ghost.isPossessing();
    }

    @Override
    public void start() {
        // Keeps the target from start; a later change of the ghost's target does not switch it
        // mid-goal.
        target = ghost.getTarget();
        firstPhase = true;
        moveToPos = null;
        scareTicks = 0;
        attackCooldown = 0;
    }

    @Override
    public void stop() {
        firstPhase = true;
        moveToPos = null;
        scareTicks = 0;
        target = null;
        ghost.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null || !target.isAlive()) return;

        // Counts down on every tick, in both phases.
        if (attackCooldown > 0) attackCooldown--;

        if (firstPhase) {
            if (moveToPos == null) {
                Vec3 look = target.getLookAngle();

                // Uses only the horizontal look components: a target at x=10 facing +x gets the
                // point x=13.
                moveToPos = new Vec3(
                        target.getX() + look.x * 3,
                        target.getY() + target.getEyeHeight(),
                        target.getZ() + look.z * 3
                );
            }

            ghost.getNavigation().moveTo(moveToPos.x, moveToPos.y, moveToPos.z, POSITION_SPEED);

            // 9 is 3 blocks squared; scareTicks counts only ticks spent inside that range, so the
            // hover lasts 30 ticks there.
            if (ghost.distanceToSqr(moveToPos) < 9.0D) {
                ghost.getNavigation().stop();
                ghost.getLookControl().setLookAt(target, 30f, 30f);

                scareTicks++;
                if (scareTicks >= SCARE_DURATION) {
                    firstPhase = false;
                    moveToPos = null;
                    scareTicks = 0;
                }
            }
        } else {
            ghost.getNavigation().moveTo(target, CHARGE_SPEED);
            ghost.getLookControl().setLookAt(target, 30f, 30f);

            // A hit resets the 20-tick cooldown and sends the ghost back to pick a new point in
            // front of the target.
            if (ghost.distanceTo(target) < 1.4) {
                if (attackCooldown <= 0) {
                    ghost.doHurtTarget(target);
                    attackCooldown = 20;
                    firstPhase = true;
                    moveToPos = null;
                }
            }
        }
    }
}
