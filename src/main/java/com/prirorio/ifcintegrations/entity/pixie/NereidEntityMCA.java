/*
 * Defines the villager form a fed nereid turns into: an MCA villager that swims with its own
 * buoyancy, steering and drag, and robs players who hurt it. On each server tick in water, aiStep
 * turns a recent player hit into a chase target, then either flees, drifts idly or leaves control
 * to NereidChaseAndStealGoal. That goal moves her toward the target through NereidMCAMoveControl
 * and calls executeSteal at close range. A steal takes one random stack and starts 200 ticks of
 * flight and a 3000-tick cooldown. The move control follows the villager brain's walk target
 * except during a chase, and only the cooldown is kept in save data.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NereidEntityMCA extends VillagerEntityMCA {
    /**
     * The target is set only when a player has hurt this entity and the steal cooldown has
     * expired. It is cleared after any steal attempt and when the chase goal stops.
     */
    private Player targetToRob = null;
    /**
     * Ticks left in the current chase; set to 120 on a hit and decremented by the chase goal on
     * each tick it runs.
     */
    private int robTimer = 0;
    /**
     * Ticks before another hit can start a chase; counted down only while in water on the server,
     * and saved.
     */
    private int globalStealCooldown = 0;
    /**
     * Ticks of flight left after a successful steal; zeroed whenever she leaves water.
     */
    private int fleeTimer = 0;

    public NereidEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        super(type, level, Gender.FEMALE);
        // The custom move control drives velocity directly toward the wanted point in all three
        // dimensions.
        this.moveControl = new NereidMCAMoveControl(this);
        // Water costs nothing and walkable ground costs 2, so brain paths prefer water.
        this.setPathfindingMalus(PathType.WATER, 0.0F);
        this.setPathfindingMalus(PathType.WALKABLE, 2.0F);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Added after the parent goals at priority 4; it claims only the MOVE flag.
        this.goalSelector.addGoal(4, new NereidChaseAndStealGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.8);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Vanilla gravity is switched off every tick, and the pulls added below are how she sinks
        // or falls.
        this.setNoGravity(true);

        if (this.isInWater()) {
            Vec3 movement = this.getDeltaMovement();
            // Upward speed is halved and then 0.025 is subtracted, a gentler sink than the 0.08
            // fall used out of water; 0.4 upward becomes 0.175.
            if (movement.y > 0) this.setDeltaMovement(movement.x, movement.y * 0.5, movement.z);
            this.setDeltaMovement(this.getDeltaMovement().add(0, -0.025, 0));

            if (!this.level().isClientSide) {
                if (globalStealCooldown > 0) globalStealCooldown--;

                // The last attacker is cleared whether or not a chase starts, so each hit is acted
                // on once, and a hit during cooldown is dropped rather than kept for later.
                if (this.getLastHurtByMob() instanceof Player player) {
                    if (globalStealCooldown <= 0) {
                        targetToRob = player;
                        // A new hit from any player replaces the current target and restarts the
                        // 120-tick chase.
                        robTimer = 120;
                    }
                    this.setLastHurtByMob(null);
                }

                // Fleeing takes precedence, and idle drifting runs only when there is neither a
                // flight nor a target, so idle pushes never fight the chase.
                if (fleeTimer > 0) {
                    fleeTimer--;
                    handleWaterEscape();
                } else if (targetToRob == null) {
                    handleWaterIdle();
                }
            }
        } else {
            // On land the flight ends, and with gravity off, 0.08 is pulled down only while she is
            // airborne.
            fleeTimer = 0;
            if (!this.onGround()) {
                this.setDeltaMovement(this.getDeltaMovement().add(0, -0.08, 0));
            }
        }
    }

    /**
     * Unlike the pixie form, she flees from the nearest player within 10 blocks rather than the
     * first one listed; with none in range the flee timer runs down with no push.
     */
    private void handleWaterEscape() {
        List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(10.0));
        if (!nearbyPlayers.isEmpty()) {
            Player closest = nearbyPlayers.stream().min(Comparator.comparingDouble(this::distanceToSqr)).get();
            Vec3 escapeDir = this.position().subtract(closest.position()).normalize();
            BlockPos futurePos = BlockPos.containing(this.position().add(escapeDir.scale(1.2)));
            // If the block 1.2 ahead is not water the direction is turned 90 degrees, e.g. (1,0,0)
            // becomes (0,0.05,1); only x and z, scaled by 0.28, are applied, together with a fixed
            // 0.02 lift.
            if (!this.level().getFluidState(futurePos).is(FluidTags.WATER)) {
                escapeDir = new Vec3(-escapeDir.z, 0.05, escapeDir.x);
            }
            double speedMultiplier = 0.28;
            this.setDeltaMovement(this.getDeltaMovement().add(escapeDir.x * speedMultiplier, 0.02, escapeDir.z * speedMultiplier));
        }
    }

    private void handleWaterIdle() {
        // A small forward push of 0.01 to 0.02 with a vertical bob of up to 0.075 either way, kept
        // only if the point 1.5 steps ahead is still water.
        if (this.random.nextInt(1) == 0) {
            float yaw = this.getYRot() * ((float)Math.PI / 180F);
            double speed = 0.01 + (this.random.nextDouble() * 0.01);
            Vec3 move = new Vec3(-Math.sin(yaw) * speed, (this.random.nextDouble() - 0.5) * 0.15, Math.cos(yaw) * speed);
            if (this.level().getFluidState(BlockPos.containing(this.position().add(move.scale(1.5)))).is(FluidTags.WATER)) {
                this.setDeltaMovement(this.getDeltaMovement().add(move));
            }
        }
        // Roughly one tick in fifteen the facing turns by a Gaussian angle with a 50-degree
        // spread.
        if (this.random.nextInt(15) == 0) {
            this.setYRot(this.getYRot() + (float)(this.random.nextGaussian() * 50.0));
        }
    }

    /**
     * Steals a whole stack from a random non-empty slot of the player's inventory into hers, then
     * starts flight and cooldown; the target is cleared either way.
     */
    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        // Each slot the inventory exposes through getContainerSize is a candidate, weighted
        // equally regardless of stack size; with non-empty slots 0, 5 and 12, each has a
        // one-in-three chance.
        for (int i = 0; i < inv.getContainerSize(); i++) if (!inv.getItem(i).isEmpty()) slots.add(i);
        if (!slots.isEmpty()) {
            int randomSlot = slots.get(random.nextInt(slots.size()));
            ItemStack stolen = inv.getItem(randomSlot).copy();
            // The copy is taken before shrinking by the full count, which empties the player's
            // slot while the copy keeps the items.
            inv.getItem(randomSlot).shrink(stolen.getCount());
            // Any part of the stack that does not fit into this inventory is dropped at her feet.
            this.spawnAtLocation(this.getInventory().addItem(stolen));
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            // Cooldown and flight are set only after a real steal; a player with an empty
            // inventory leaves no cooldown, so their next hit can start a new chase at once.
            globalStealCooldown = 3000;
            fleeTimer = 200;
        }
        targetToRob = null;
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // Water travel uses 0.32 acceleration, 0.85 drag per tick and a 0.2 upward nudge on wall
        // contact; out of water the villager's own travel runs.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.32F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.85D));
            this.setYRot(this.getYHeadRot());
            if (this.horizontalCollision) this.setDeltaMovement(this.getDeltaMovement().add(0, 0.2, 0));
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public void load(@NotNull CompoundTag compound) {
        super.load(compound);
        // A missing key keeps the field's current value, which is 0 for a new entity; robTimer,
        // fleeTimer and the target are not saved, so a reloaded nereid neither chases nor flees.
        if (compound.contains("NereidStealCooldown")) globalStealCooldown = compound.getInt("NereidStealCooldown");
    }

    @Override
    public boolean save(@NotNull CompoundTag compound) {
        compound.putInt("NereidStealCooldown", globalStealCooldown);
        return super.save(compound);
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        // The pixie hurt sound plays after the damage has been applied.
        this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 1.0F);
    }

    /**
     * Steers by adding velocity straight toward the wanted point, including height, and reads the
     * villager brain to decide where that point is.
     */
    class NereidMCAMoveControl extends MoveControl {
        private final NereidEntityMCA nereid;
        public NereidMCAMoveControl(NereidEntityMCA entity) { super(entity); this.nereid = entity; }

        @Override
        public void tick() {
            // In the STAY move state she stops steering and her velocity halves each tick, so 0.4
            // becomes 0.2 and then 0.1.
            if (nereid.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                nereid.setDeltaMovement(nereid.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }
            java.util.Optional<WalkTarget> walkTarget = nereid.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            // While the chase goal runs, the position it set toward the target wins over a brain walk
            // target.
            if (walkTarget.isPresent() && !nereid.isChasing()) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x; this.wantedY = targetPos.y; this.wantedZ = targetPos.z;
                // Copying the walk target on every tick keeps the wanted point on a moving target,
                // because currentPosition is read fresh each time.
                this.speedModifier = target.getSpeedModifier(); this.operation = Operation.MOVE_TO;
            }
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - nereid.getX(), this.wantedY - nereid.getY(), this.wantedZ - nereid.getZ());
                double dist = vec.length();
                // Within 0.1 blocks she counts as arrived, and the control idles until a new point
                // is set.
                if (dist < 0.1) { this.operation = Operation.WAIT; } else {
                    // Scaling vec by speed/dist gives it length speed, so with the chase modifier
                    // of 1.4 each tick adds 0.14 toward the target, which travel's 0.85 drag then
                    // damps.
                    double speed = this.speedModifier * 0.1;
                    nereid.setDeltaMovement(nereid.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = nereid.getDeltaMovement();
                    // Yaw turns only when speed exceeds 0.1 (0.01 squared), by at most 10 degrees
                    // per tick toward the heading, and the body follows.
                    if (moveVec.lengthSqr() > 0.01) {
                        float targetYaw = -(float)net.minecraft.util.Mth.atan2(moveVec.x, moveVec.z) * (180F / (float)Math.PI);
                        nereid.setYRot(this.rotlerp(nereid.getYRot(), targetYaw, 10.0F)); nereid.yBodyRot = nereid.getYRot();
                    }
                }
            }
        }
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    static class NereidChaseAndStealGoal extends Goal {
        private final NereidEntityMCA nereid;
        public NereidChaseAndStealGoal(NereidEntityMCA entity) {
            this.nereid = entity;
            // Claims only MOVE, so goals using other flags can still run alongside it.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }
        @Override
        public boolean canUse() {
            // With no separate canContinueToUse, the same test also decides when the goal stops.
            return nereid.isChasing();
        }
        @Override
        public void tick() {
            // The chase clock drains only here, one per tick while the goal is active, so 120
            // ticks give her six seconds to reach the player.
            nereid.robTimer--;
            Player target = nereid.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            nereid.getNavigation().stop();
            // A squared distance under 2.25 means within 1.5 blocks; otherwise the target's
            // current position becomes the wanted point at speed 1.4.
            if (nereid.distanceToSqr(target) < 2.25) nereid.executeSteal(target);
            else nereid.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), 1.4);
        }
        /**
         * Runs once isChasing turns false, including after executeSteal has already cleared the
         * target.
         */
        @Override
        public void stop() {
            // Sin tiempo o sin blanco vivo la persecución acaba y vuelve a nadar a su aire.
            nereid.targetToRob = null;
        }
    }

    @Override
    @NotNull
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // Gender and the DWARFISM trait are applied after the parent spawn setup, each only if
        // that data object exists.
        if (this.getGenetics() != null) this.getGenetics().setGender(Gender.FEMALE);
        if (this.getTraits() != null) this.getTraits().addTrait(Traits.DWARFISM);
        return result;
    }

    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
        // Nereids fly/swim; they should not take fall damage from ledges.
    }

    @Override
    public void baseTick() {
        super.baseTick();
        // Air is refilled after the parent tick, so breath never runs out underwater.
        this.setAirSupply(300);
    }

    @Override
    public boolean isPushedByFluid() {
        // Currents do not push her.
        return false;
    }
}
