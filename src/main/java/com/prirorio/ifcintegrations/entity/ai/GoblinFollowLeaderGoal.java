/*
 * Keeps an ordinary goblin attached to a leader or king and makes it fight for them. A leader is
 * kept while alive and within 100 blocks, recovered from the LeaderUUID in the goblin's persistent
 * data, or found by a throttled search. A leader accepts one nearby follower of each variant,
 * while a king accepts any number. Each tick the goblin targets, in order: the attacker of a king
 * within 256 blocks, its leader's target, and its leader's attacker; otherwise it walks to within
 * 3 blocks of the leader.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.entity.GoblinEntity.GoblinVariant;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class GoblinFollowLeaderGoal extends Goal {
    private final GoblinEntity goblin;
    private GoblinEntity leader;
    private static final double SEARCH_RANGE = 32.0;
    private static final double MAX_FOLLOW_RANGE = 100.0;
    private static final double FOLLOW_STOP_DIST = 3.0;
    private int findLeaderCooldown = 0;

    public GoblinFollowLeaderGoal(GoblinEntity goblin) {
        this.goblin = goblin;
        // With no flags this goal never competes with movement or targeting goals for control.
        this.setFlags(EnumSet.noneOf(Goal.Flag.class));
    }

    @Override
    public boolean canUse() {
        GoblinVariant v = goblin.getGoblinVariant();
        if (v == GoblinVariant.LEADER || v == GoblinVariant.KING)
            return false;
        return findOrKeepLeader();
    }

    @Override
    public boolean canContinueToUse() {
        // Both the field and the saved LeaderUUID are cleared, so the next canUse goes straight to
        // a fresh search.
        if (leader == null || !leader.isAlive()) {
            goblin.getPersistentData().remove("LeaderUUID");
            leader = null;
            return false;
        }
        if (goblin.distanceTo(leader) > MAX_FOLLOW_RANGE) {
            goblin.getPersistentData().remove("LeaderUUID");
            leader = null;
            return false;
        }
        return true;
    }

    @Override
    public void tick() {
        GoblinEntity king = findNearbyKing();
        if (king != null) {
            LivingEntity kingAttacker = king.getLastHurtByMob();
            if (kingAttacker != null && kingAttacker.isAlive()) {
                goblin.setTarget(kingAttacker);
                return;
            }
        }

        LivingEntity leaderTarget = leader.getTarget();
        if (leaderTarget != null && leaderTarget.isAlive()) {
            goblin.setTarget(leaderTarget);
            return;
        }

        LivingEntity attacker = leader.getLastHurtByMob();
        if (attacker != null && attacker.isAlive()) {
            goblin.setTarget(attacker);
            return;
        }

        // With nothing to fight, the target is cleared on every tick, dropping any target this
        // goal set earlier.
        goblin.setTarget(null);
        if (goblin.distanceTo(leader) > FOLLOW_STOP_DIST) {
            goblin.getNavigation().moveTo(leader, 1.05);
        } else {
            goblin.getNavigation().stop();
            goblin.getLookControl().setLookAt(leader);
        }
    }

    @Override
    public void stop() {
        goblin.getNavigation().stop();
        leader = null;
        goblin.getPersistentData().remove("LeaderUUID");
    }

    private boolean findOrKeepLeader() {
        if (leader != null && leader.isAlive())
            return true;

        if (goblin.getPersistentData().hasUUID("LeaderUUID")) {
            UUID savedUUID = goblin.getPersistentData().getUUID("LeaderUUID");
            List<GoblinEntity> nearby = goblin.level().getEntitiesOfClass(GoblinEntity.class,
                    goblin.getBoundingBox().inflate(SEARCH_RANGE));
            for (GoblinEntity g : nearby) {
                if (g.getUUID().equals(savedUUID) && g.isAlive()) {
                    leader = g;
                    return true;
                }
            }
            goblin.getPersistentData().remove("LeaderUUID");
        }

        // After a search sets 40, the next 40 calls count it down to 0 and return false, and the
        // 41st call searches again.
        if (findLeaderCooldown-- > 0)
            return false;
        findLeaderCooldown = 40;

        List<GoblinEntity> leaders = goblin.level().getEntitiesOfClass(GoblinEntity.class,
                goblin.getBoundingBox().inflate(SEARCH_RANGE),
                g -> (g.getGoblinVariant() == GoblinVariant.LEADER
                        || g.getGoblinVariant() == GoblinVariant.KING) && g.isAlive());

        // Candidates are tried in the order returned, with no distance sort; a king is taken
        // without a slot check.
        for (GoblinEntity candidate : leaders) {
            if (candidate.getGoblinVariant() != GoblinVariant.KING) {
                if (!hasSlotFor(candidate))
                    continue;
            }

            this.leader = candidate;
            this.goblin.getPersistentData().putUUID("LeaderUUID", candidate.getUUID());
            return true;
        }

        return false;
    }

    /**
     * Counts other living goblins of this goblin's variant within 32 blocks of the candidate whose
     * saved LeaderUUID names it. A slot is free only when that count is 0.
     */
    private boolean hasSlotFor(GoblinEntity candidate) {
        GoblinVariant myVariant = goblin.getGoblinVariant();
        long count = goblin.level()
                .getEntitiesOfClass(GoblinEntity.class,
                        candidate.getBoundingBox().inflate(SEARCH_RANGE),
                        g -> g != goblin && g.isAlive() && g.getGoblinVariant() == myVariant
                                && g.getPersistentData().hasUUID("LeaderUUID")
                                && g.getPersistentData().getUUID("LeaderUUID").equals(candidate.getUUID()))
                .size();

        return count < 1;
    }

    /**
     * Returns the first living king found within 256 blocks, not necessarily the nearest, or null
     * if there is none.
     */
    private GoblinEntity findNearbyKing() {
        return goblin.level()
                .getEntitiesOfClass(GoblinEntity.class, goblin.getBoundingBox().inflate(256.0),
                        g -> g.getGoblinVariant() == GoblinVariant.KING && g.isAlive())
                .stream().findFirst().orElse(null);
    }
}
