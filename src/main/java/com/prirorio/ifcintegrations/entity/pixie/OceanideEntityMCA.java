/*
 * Runs a flying villager that chases and robs the player who hit it. On the server, aiStep turns a
 * player hit into a chase by setting targetToRob and robTimer, unless globalStealCooldown is still
 * counting down. isChasing() gates OceanideChaseAndStealGoal, which steers through
 * OceanideMoveControl's wanted position and calls executeSteal once within 1.5 blocks.
 * executeSteal takes one item, spawns three OceanideEntity clones and starts the cooldown.
 * OceanideMoveControl turns a wanted position or brain walk target into velocity, and travel
 * applies that velocity with drag and keeps her hovering.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OceanideEntityMCA extends VillagerEntityMCA {

    /**
     * Player the chase goal pursues; executeSteal sets it back to null whether or not anything was
     * taken.
     */
    private Player targetToRob = null;
    /**
     * Ticks left in the current chase. Each qualifying hit resets it to 120 (six seconds at 20
     * ticks per second), and only the chase goal's tick counts it down.
     */
    private int robTimer = 0;

    /**
     * Ticks before a hit may start a new chase. executeSteal sets it to 2400 (about two minutes),
     * and aiStep lowers it by one per server tick.
     */
    private int globalStealCooldown = 0;

    public OceanideEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        super((EntityType) type, level, Gender.FEMALE);
        // Set after the parent constructor so this control replaces the default one for every
        // later movement.
        this.moveControl = new OceanideMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower numbers win, so the chase at 4 outranks wandering at 5; both claim MOVE, so the
        // wander goal cannot run during a chase.
        this.goalSelector.addGoal(4, new OceanideChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new OceanideAIMoveRandomGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Reapplied every tick so gravity stays off; travel manages altitude instead.
        this.setNoGravity(true);

        if (!level().isClientSide) {

            if (globalStealCooldown > 0) globalStealCooldown--;

            // A player who hits her becomes the next robbery target, unless she stole recently
            if (this.getLastHurtByMob() instanceof Player player) {

                // During cooldown the hit is still cleared below but starts no chase.
                if (globalStealCooldown <= 0) {
                    this.targetToRob = player;
                    // A second hit during a chase restarts the 120-tick timer and may switch the
                    // target to the new attacker.
                    this.robTimer = 120;
                }

                // Clearing the attacker means one hit is handled once rather than on every
                // following tick.
                this.setLastHurtByMob(null);
            }
        }
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        this.playSound(IafSounds.PIXIE_HURT.get(), 1, 1);
    }

    /**
     * Called by the chase goal. It scans every slot the player inventory reports, collects the
     * non-empty ones and takes one item from a random one.
     */
    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();

        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) slots.add(i);
        }

        if (!slots.isEmpty()) {
            // Example: if only slots 3 and 7 hold items, nextInt(2) picks index 0 or 1, i.e. slot
            // 3 or 7.
            int randomSlot = slots.get(random.nextInt(slots.size()));
            // A one-item copy is taken before shrinking, so a stack of 1 leaves the slot empty
            // while the stolen copy survives.
            ItemStack stolen = inv.getItem(randomSlot).copyWithCount(1);
            inv.getItem(randomSlot).shrink(1);

            // With a full inventory the item is dropped at her feet instead of lost.
            this.spawnAtLocation(this.getInventory().addItem(stolen));
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1, 1);

            spawnWildClones();

            // The cooldown starts only after a real theft; an empty inventory ends the chase
            // without one.
            this.globalStealCooldown = 2400;
        }
        // Clearing the target makes isChasing false, so the chase goal stops on its next check.
        this.targetToRob = null;
    }

    /**
     * Places three OceanideEntity instances within 3 blocks of her, each with setAsClone(true),
     * color 2, stealCooldown 12000 and one random sea item in hand.
     */
    private void spawnWildClones() {
        Item[] pool = {Items.PRISMARINE_SHARD, Items.NAUTILUS_SHELL, Items.COD, Items.SEA_PICKLE, Items.PRISMARINE_CRYSTALS};
        for (int i = 0; i < 3; i++) {
            OceanideEntity clone = new OceanideEntity(ModEntities.OCEANIDE.get(), level());

            // (nextDouble - 0.5) * 6 gives an offset in [-3, 3); for example 0.9 gives +2.4
            // blocks.
            double offsetX = (random.nextDouble() - 0.5) * 6.0;
            double offsetZ = (random.nextDouble() - 0.5) * 6.0;

            clone.moveTo(this.getX() + offsetX, this.getY(), this.getZ() + offsetZ, this.getYRot(), this.getXRot());
            clone.setAsClone(true);
            clone.setColor(2);
            clone.stealCooldown = 12000;

            clone.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(pool[random.nextInt(pool.length)]));

            level().addFreshEntity(clone);
        }
        // Particles can only be sent through a server level, so the splash is skipped elsewhere.
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SPLASH, this.getX(), this.getY(), this.getZ(), 20, 0.5, 0.5, 0.5, 0.1);
        }
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // When her AI is not running here and she is not locally controlled, vanilla travel is
        // used; otherwise the flight branch below runs.
        if (!this.isEffectiveAi() && !this.isControlledByLocalInstance()) {
            super.travel(travelVector);
        } else {
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            // Keeping 90% of the velocity each tick is the drag that stops the move control's
            // per-tick pushes from adding up without limit.
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));

            // Keep hovering between 1.2 and 5 blocks above the ground
            if (!this.isPassenger()) {
                BlockPos ground = level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockPosition());
                // Example: with ground top at 64 she gains 0.05 upward per tick below 65.2 and
                // loses 0.05 per tick above 69.
                if (this.getY() < ground.getY() + 1.2) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05, 0));
                } else if (this.getY() > ground.getY() + 5.0) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05, 0));
                }
            }
        }
    }

    class OceanideMoveControl extends MoveControl {
        private final OceanideEntityMCA oceanide;
        public OceanideMoveControl(OceanideEntityMCA entity) { super(entity); this.oceanide = entity; }
        @Override
        public void tick() {
            // In STAY mode she waits and her velocity halves each tick, so she stops within a few
            // ticks.
            if (oceanide.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = MoveControl.Operation.WAIT;
                oceanide.setDeltaMovement(oceanide.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }
            Optional<WalkTarget> walkTarget = oceanide.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            // While the chase goal runs, the position it set toward the target wins over a brain walk
            // target.
            if (walkTarget.isPresent() && !oceanide.isChasing()) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;
                double distToTarget = targetPos.distanceTo(oceanide.position());
                // Close targets get a lower hover. Example: a target 2 blocks away is aimed 1
                // block above, one 10 blocks away 2.5 blocks above.
                this.wantedY = distToTarget < 2.5 ? (targetPos.y + 1.0) : (targetPos.y + 2.5);
                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = MoveControl.Operation.MOVE_TO;
            }
            // MOVE_TO can come from the walk target above or from setWantedPosition called by
            // either goal.
            if (this.operation == MoveControl.Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - oceanide.getX(), this.wantedY - oceanide.getY(), this.wantedZ - oceanide.getZ());
                double dist = vec.length();
                // Within 0.1 block the target counts as reached and pushing stops.
                if (dist < 0.1) { this.operation = MoveControl.Operation.WAIT; }
                else {
                    double speed = this.speedModifier * 0.07;
                    // vec scaled by speed/dist has length speed, so the push is speedModifier *
                    // 0.07 per tick: 0.098 when chasing at 1.4, 0.0175 when wandering at 0.25.
                    oceanide.setDeltaMovement(oceanide.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = oceanide.getDeltaMovement();
                    // Only velocities above 0.1 block per tick update the heading, so slow drift
                    // keeps her facing.
                    if (moveVec.lengthSqr() > 0.01) {
                        // Converts the motion's atan2 angle from radians to degrees, negated to
                        // match Minecraft's yaw direction.
                        float targetYaw = -(float) Mth.atan2(moveVec.x, moveVec.z) * (180F / (float) Math.PI);
                        // rotlerp limits turning to 10 degrees per tick, and the body is matched
                        // to the head yaw.
                        oceanide.setYRot(this.rotlerp(oceanide.getYRot(), targetYaw, 10.0F));
                        oceanide.yBodyRot = oceanide.getYRot();
                    }
                }
            }
        }
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    static class OceanideChaseAndStealGoal extends Goal {
        private final OceanideEntityMCA oceanide;
        public OceanideChaseAndStealGoal(OceanideEntityMCA entity) { this.oceanide = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }
        @Override
        public boolean canUse() { return oceanide.isChasing(); }
        @Override
        public void tick() {
            // The timer counts down only while this goal runs. When it reaches 0, isChasing turns
            // false, and the goal's default continue check, which repeats canUse, ends it.
            oceanide.robTimer--;
            Player target = oceanide.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            oceanide.getNavigation().stop();
            // 2.25 is 1.5 squared, so she steals within 1.5 blocks.
            if (oceanide.distanceToSqr(target) < 2.25) { oceanide.executeSteal(target); }
            else { oceanide.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2, target.getZ(), 1.4); }
        }
    }

    static class OceanideAIMoveRandomGoal extends Goal {
        private final OceanideEntityMCA oceanide;
        public OceanideAIMoveRandomGoal(OceanideEntityMCA entity) { this.oceanide = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }
        @Override
        public boolean canUse() {
            boolean isStaying = oceanide.getVillagerBrain().getMoveState() == MoveState.STAY;
            boolean hasTask = oceanide.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent();
            // Only with no STAY order and no brain walk target, and then on a 1-in-30 roll each
            // check.
            return !isStaying && !hasTask && oceanide.getRandom().nextInt(30) == 0;
        }
        @Override
        public void start() {
            RandomSource random = oceanide.getRandom();
            // nextInt(12) - 6 yields offsets from -6 to +5 blocks.
            double x = oceanide.getX() + (random.nextInt(12) - 6);
            double z = oceanide.getZ() + (random.nextInt(12) - 6);
            BlockPos ground = oceanide.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            // Targets 1.5 to 3.5 blocks above the ground top, inside the 1.2 to 5 band that travel
            // enforces, at a slow 0.25 modifier.
            oceanide.getMoveControl().setWantedPosition(x, ground.getY() + 1.5 + random.nextDouble() * 2.0, z, 0.25);
        }
    }

    /**
     * Sets female gender and adds the DWARFISM trait, skipping either part if its holder is null.
     */
    private void applyOceanideGenetics() {
        if (this.getGenetics() != null) {
            this.getGenetics().setGender(Gender.FEMALE);
        }
        if (this.getTraits() != null) {
            this.getTraits().addTrait(Traits.DWARFISM);
        }
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // Runs after the parent's spawn setup, so these values are set last.
        applyOceanideGenetics();

        return result;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {}

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.5D);
    }
}
