/*
 * Drives a goblin leader through a villager abduction in two phases. First it picks the nearest
 * eligible villager, walks up to it and chains it. Then it flees with the captive while counting
 * down captureTimer on the leader. When the countdown reaches zero, the captive is stored in a
 * missing-person block placed at its position, and both entities are removed. The hasChained flag
 * and the leader's captureTimer are shared state that lets canUse, start and tick resume a capture
 * already under way instead of choosing a new target.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;
import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.registry.ModBlocks;

import java.util.EnumSet;
import java.util.List;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.registry.ProfessionsMCA;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class GoblinCaptureGoal extends Goal {
    private final GoblinEntity leader;
    private VillagerEntityMCA target;
    /**
     * Set to SPRINT_TICKS when the chain is attached; while it is positive the leader flees at 1.4
     * instead of 1.1, and later it keeps going negative without effect.
     */
    private int sprintTimer = 0;
    /**
     * Switches tick from the approach phase to the flee-and-count-down phase once the target is
     * chained.
     */
    private boolean hasChained = false;
    private static final double DETECT_RANGE = 20.0;
    private static final double CHAIN_RANGE = 2.5;
    private static final int SPRINT_TICKS = 60;
    /**
     * 30 * 60 = 1800 ticks, which is 90 seconds of fleeing at the standard 20 ticks per second.
     */
    private static final int CAPTURE_TICKS = 30 * 60;

    public GoblinCaptureGoal(GoblinEntity leader) {
        this.leader = leader;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));

    }

    @Override
    public boolean canUse() {
        if (leader.getGoblinVariant() != GoblinEntity.GoblinVariant.LEADER)
            return false;

        // A flag left from an earlier run is consumed here: this call clears it and refuses, so
        // the next call is evaluated from scratch.
        if (this.hasChained) {
            this.hasChained = false;
            return false;
        }

        // A positive captureTimer takes back, as target, the villager already chained to this
        // leader within 10 blocks; if none is found, the timer is zeroed so the normal search
        // below runs.
        if (leader.captureTimer > 0) {
            this.target = leader.level()
                    .getEntitiesOfClass(
                            VillagerEntityMCA.class,
                            leader.getBoundingBox().inflate(10.0),
                            e -> ChainData.get(e).isChainedTo(leader.getUUID())
                            ).stream().findFirst().orElse(null);
            if (this.target != null) {
                this.hasChained = true;
                return true;
            } else {
                leader.captureTimer = 0;
            }
        }

        if (leader.getLastHurtByMob() != null && leader.getLastHurtByMob().isAlive()) {
            return false;
        }

        this.target = findTarget();
        if (this.target == null)
            return false;

        return ChainData.get(this.target).getChainedTo().isEmpty();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive())
            return false;
        // While a captive is held, the leader's attacker no longer ends the goal; only the captive
        // dying or the leader being removed does.
        if (hasChained) {
            return target != null && target.isAlive() && !leader.isRemoved();
        }
        if (leader.getLastHurtByMob() != null && leader.getLastHurtByMob().isAlive()) {
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        hasChained = false;
        sprintTimer = 0;
        // Clearing both the mob target and the brain's ATTACK_TARGET memory keeps the leader from
        // chasing an enemy during the capture.
        leader.setTarget(null);
        leader.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        if (leader.captureTimer > 0) {
            hasChained = true;
        }
    }

    @Override
    public void tick() {
        // Resume a capture in progress by finding the villager already chained to this leader
        if (!hasChained && leader.captureTimer > 0) {
            hasChained = true;
            this.target = leader.level()
                    .getEntitiesOfClass(
                            VillagerEntityMCA.class,
                            leader.getBoundingBox().inflate(10.0),
                            e -> ChainData.get(e).isChainedTo(leader.getUUID())
                            ).stream().findFirst().orElse(null);
            if (this.target == null) {
                hasChained = false;
                leader.captureTimer = 0;
            }
            if (this.target == null)
                return;
        }
        if (target == null || !target.isAlive())
            return;

        // Approach phase: walk toward the target until it is within 2.5 blocks, then attach the
        // chain, mark the villager with GoblinCaptured, stop navigation and arm both timers.
        if (!hasChained) {
            leader.getLookControl().setLookAt(this.target);
            leader.getNavigation().moveTo(this.target, 1.2);
            if (leader.distanceTo(this.target) <= CHAIN_RANGE) {
                ChainData targetData = ChainData.get(this.target);
                targetData.attachChain(leader.getUUID());
                target.getPersistentData().putBoolean("GoblinCaptured", true);
                hasChained = true;
                sprintTimer = SPRINT_TICKS;
                leader.getNavigation().stop();
                leader.captureTimer = CAPTURE_TICKS;
            }
            return;
        }

        // captureTimer drops by one per tick and a message is sent whenever it is divisible by 20,
        // so from 1800 the messages read 1780, 1760 and so on down to 0.
        leader.captureTimer--;
        if (leader.captureTimer % 20 == 0) {
            leader.level().getServer().sendSystemMessage(Component.literal("CaptureTimer: " + leader.captureTimer));
        }
        // The villager is handed to the new block entity before the chain is removed and both
        // entities are discarded.
        if (leader.captureTimer <= 0) {
            if (leader.level() instanceof ServerLevel serverLevel) {
                BlockPos pos = this.target.blockPosition();
                serverLevel.setBlock(pos, ModBlocks.MISSING_PERSON.get().defaultBlockState(),
                        Block.UPDATE_ALL);
                if (serverLevel.getBlockEntity(pos) instanceof MissingPersonBlockEntity be) {
                    be.captureVillager(this.target);
                }
            }
            ChainData.get(this.target).removeChain(leader.getUUID());
            this.target.discard();
            leader.discard();
            return;
        }

        sprintTimer--;
        float speed = sprintTimer > 0 ? 1.4F : 1.1F;

        // Flee away from nearby threats, falling back to the current heading or away from the captive
        Vec3 fleeDir = getFleeDirection();
        // With no threats nearby, or threats on opposite sides cancelling out, the leader keeps
        // its current heading, otherwise moves straight away from the captive, and as a last
        // resort heads along +X.
        if (fleeDir == null || fleeDir.lengthSqr() < 0.01) {
            Vec3 current = leader.getDeltaMovement();
            if (current.lengthSqr() > 0.001) {
                fleeDir = current.normalize();
            } else {
                fleeDir = leader.position().subtract(target.position()).normalize();
                if (fleeDir.lengthSqr() < 0.01) {
                    fleeDir = new Vec3(1, 0, 0);
                }
            }
        }

        // The destination is 16 blocks along the horizontal flee direction at the leader's own
        // height, refreshed every tick; for example, (-0.707, 0, 0.707) gives about 11.3 blocks
        // toward -X and 11.3 toward +Z.
        leader.getNavigation().moveTo(leader.getX() + fleeDir.x * 16, leader.getY(),
                leader.getZ() + fleeDir.z * 16, speed);
    }

    @Override
    public void stop() {
        sprintTimer = 0;
        // After a completed capture the leader is removed, so hasChained stays set and the
        // GoblinCaptured mark below is not cleared.
        if (!leader.isRemoved()) {
            hasChained = false;
        }
        leader.captureTimer = 0;
        leader.getNavigation().stop();
        // Clears the mark whenever the leader still exists, including for a villager chained when
        // the goal was interrupted; the chain itself stays attached.
        if (target != null && !hasChained) {
            target.getPersistentData().putBoolean("GoblinCaptured", false);
        }
        target = null;
    }

    /**
     * Returns the nearest living, unchained, unmarked female MCA villager within 20 blocks that is
     * not a GoblinEntity, guard or archer, or null if none qualify.
     */
    private VillagerEntityMCA findTarget() {
        List<VillagerEntityMCA> candidates = leader.level().getEntitiesOfClass(
                VillagerEntityMCA.class, leader.getBoundingBox().inflate(DETECT_RANGE),
                e -> !(e instanceof GoblinEntity) && e.getGenetics().getGender() == Gender.FEMALE
                        && e.isAlive() && ChainData.get(e).getChainedTo().isEmpty()
                        && !e.getPersistentData().getBoolean("GoblinCaptured")
                        && e.getProfession() != ProfessionsMCA.GUARD
                        && e.getProfession() != ProfessionsMCA.ARCHER);
        if (candidates.isEmpty())
            return null;
        candidates.sort((a, b) -> Double.compare(leader.distanceTo(a), leader.distanceTo(b)));
        return candidates.get(0);
    }

    /**
     * Sums unit vectors pointing away from every player and every non-goblin MCA villager within
     * 24 blocks, the captive included, then normalizes the sum. For example, a player toward +X
     * gives (-1, 0, 0) and one toward -Z gives (0, 0, 1), so the sum normalizes to about (-0.707,
     * 0, 0.707).
     */
    private Vec3 getFleeDirection() {
        List<LivingEntity> threats = leader.level().getEntitiesOfClass(LivingEntity.class,
                leader.getBoundingBox().inflate(24.0),
                e -> e instanceof Player
                        || (e instanceof VillagerEntityMCA v && !(v instanceof GoblinEntity)));
        if (threats.isEmpty())
            return null;
        Vec3 away = Vec3.ZERO;
        for (LivingEntity threat : threats) {
            Vec3 dir = leader.position().subtract(threat.position()).normalize();
            away = away.add(dir);
        }
        return away.normalize();
    }
}
