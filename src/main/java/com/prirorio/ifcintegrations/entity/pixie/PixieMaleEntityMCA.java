/*
 * Makes a male MCA villager that flies, hovers and robs players who hit it. `aiStep` switches
 * gravity off on every tick. `travel` applies a custom drag-and-hover model, and
 * `PixieMoveControl` steers toward a wanted position set by a goal or by the brain's walk target.
 * A hit from a player while no cooldown is active stores that player in `targetToRob` with a
 * 120-tick chase timer. The chase goal, which outranks the wander goal, counts that timer down,
 * flies at the player and calls `executeSteal` when close. `executeSteal` takes one random item
 * and starts a cooldown that is saved with the entity.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PixieMaleEntityMCA extends VillagerEntityMCA {

    /**
     * Player being chased. It is set by `actuallyHurt` and cleared only by `executeSteal`, so when
     * the timer runs out it stays set but `isChasing` turns false.
     */
    private Player targetToRob = null;
    /**
     * Chase ticks left. It is decremented only by the chase goal's `tick`, so it does not run down
     * while that goal is inactive.
     */
    private int robTimer = 0;
    /**
     * Ticks until a hit can start a new chase. It counts down on the server in `aiStep` and is
     * persisted in NBT.
     */
    private int globalStealCooldown = 0;

    public static final float[] PIXIE_PARTICLE_RGB = {0.8F, 0.8F, 0.2F};

    public PixieMaleEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The raw cast lets the wildcard type reach the MCA constructor. The gender is fixed to
        // male here, and again in `finalizeSpawn`.
        super((EntityType) type, level, Gender.MALE);
        // This replaces the default ground move control, so every wanted position is flown to
        // directly.
        this.moveControl = new PixieMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Both goals claim the MOVE flag, and the lower priority number wins, so an active chase
        // suspends wandering.
        this.goalSelector.addGoal(4, new PixieChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new PixieAIMoveRandomGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.45D)
                .add(Attributes.FLYING_SPEED, 1.2D);
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        // Only damage credited to a player counts. Each further hit resets the timer to 120 and
        // can switch the target to the latest attacker. While the cooldown runs, hits only deal
        // damage.
        if (source.getEntity() instanceof Player player && this.globalStealCooldown <= 0) {
            this.targetToRob = player;
            this.robTimer = 120;
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Gravity is turned off again on every tick, so anything that turns it back on lasts at
        // most one tick.
        this.setNoGravity(true);
        if (!this.level().isClientSide && this.globalStealCooldown > 0) {
            this.globalStealCooldown--;
        }
    }

    /**
     * Picks uniformly among the non-empty slots across every index the inventory reports. If
     * nothing is found, no cooldown starts, but the target is still cleared, so the next hit can
     * start a new chase at once.
     */
    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) slots.add(i);
        }

        if (!slots.isEmpty()) {
            int randomSlot = slots.get(random.nextInt(slots.size()));
            // The stack is copied before the slot is emptied, because `setItem` replaces the stack
            // that was read.
            ItemStack stolen = inv.getItem(randomSlot).copy();
            inv.setItem(randomSlot, ItemStack.EMPTY);
            // What does not fit in its inventory is dropped at its feet instead of lost.
            this.spawnAtLocation(this.getInventory().addItem(stolen));

            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            // The cooldown starts only after a successful theft.
            this.globalStealCooldown = 1500; // 75 seconds cooldown
        }
        this.targetToRob = null;
    }

    @Override
    public boolean save(@NotNull CompoundTag compound) {
        // The key is written before the parent data. On load, a missing key reads as 0, which
        // means no cooldown.
        compound.putInt("StealCooldown", this.globalStealCooldown);
        return super.save(compound);
    }

    @Override
    public void load(@NotNull CompoundTag compound) {
        super.load(compound);
        this.globalStealCooldown = compound.getInt("StealCooldown");
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // Runs only where this side drives the movement. In every other case the vanilla `travel`
        // is used.
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            // Thrust of 0.15 toward the input vector, followed by a 0.91 drag factor per tick,
            // means speed settles instead of growing.
            this.moveRelative(0.15F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.91D));
            if (!this.isPassenger()) {
                // Hover band over the top non-leaf surface of the current column. For example,
                // with ground at 64, a pixie at 64.8 (below 65.2) gets 0.05 of lift, and one above
                // 69 gets pushed down 0.05.
                BlockPos ground = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.blockPosition());
                if (this.getY() < ground.getY() + 1.2D) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.05D, 0.0D));
                } else if (this.getY() > ground.getY() + 5.0D) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.05D, 0.0D));
                }
            }
        } else {
            super.travel(travelVector);
        }
    }

    /**
     * Flight steering. It turns the wanted position into added velocity and yaw, which `travel`
     * then moves and damps.
     */
    class PixieMoveControl extends MoveControl {
        private final PixieMaleEntityMCA pixie;
        public PixieMoveControl(PixieMaleEntityMCA entity) {
            super(entity);
            this.pixie = entity;
        }

        @Override
        public void tick() {
            if (this.pixie.getVillagerBrain().getMoveState() == net.conczin.mca.entity.ai.MoveState.STAY) {
                this.operation = Operation.WAIT;
                // In STAY mode the velocity is halved each tick, so the pixie coasts to a stop.
                this.pixie.setDeltaMovement(this.pixie.getDeltaMovement().multiply(0.5D, 0.5D, 0.5D));
                return;
            }
            // If the brain holds a walk target, it replaces any wanted position set by a goal on
            // that tick, except while the chase goal runs: then the position it set wins.
            Optional<WalkTarget> walkTarget = this.pixie.getBrain().getMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET);
            if (walkTarget.isPresent() && !this.pixie.isChasing()) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;
                double distToTarget = targetPos.distanceTo(this.pixie.position());
                // Hovers 2.5 above the walk target until within 2.5 blocks, then drops to 1 above.
                // For example, a target at y 70 that is 5 blocks away gives a wantedY of 72.5.
                this.wantedY = (distToTarget < 2.5D) ? targetPos.y + 1.0D : targetPos.y + 2.5D;
                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - this.pixie.getX(), this.wantedY - this.pixie.getY(), this.wantedZ - this.pixie.getZ());
                double dist = vec.length();
                // Within 0.1 blocks it switches to WAIT, so no more thrust is added and drag
                // settles it.
                if (dist < 0.1D) {
                    this.operation = Operation.WAIT;
                } else {
                    // Each tick adds speedModifier × 0.12 along the unit direction. That gives
                    // 0.192 per tick when chasing (1.6) and 0.042 when wandering (0.35).
                    double speed = this.speedModifier * 0.12D;
                    this.pixie.setDeltaMovement(this.pixie.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = this.pixie.getDeltaMovement();
                    // The turn happens only above 0.1 blocks per tick, which avoids jitter when
                    // nearly still. `rotlerp` limits each turn to 15 degrees per tick.
                    if (moveVec.lengthSqr() > 0.01D) {
                        // The negated atan2 of x over z, converted to degrees, matches Minecraft's
                        // yaw convention.
                        float targetYaw = -(float) Mth.atan2(moveVec.x, moveVec.z) * (180F / (float) Math.PI);
                        this.pixie.setYRot(this.rotlerp(this.pixie.getYRot(), targetYaw, 15.0F));
                        this.pixie.yBodyRot = this.pixie.getYRot();
                    }
                }
            }
        }
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    /**
     * Runs while `isChasing` holds, since the goal's default continue check repeats `canUse`.
     */
    static class PixieChaseAndStealGoal extends Goal {
        private final PixieMaleEntityMCA pixie;
        public PixieChaseAndStealGoal(PixieMaleEntityMCA entity) {
            this.pixie = entity;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }
        @Override
        public boolean canUse() {
            return this.pixie.isChasing();
        }
        @Override
        public void tick() {
            this.pixie.robTimer--;
            Player target = this.pixie.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            this.pixie.getNavigation().stop();
            // A squared distance under 2.5 means within about 1.58 blocks.
            if (this.pixie.distanceToSqr(target) < 2.5D) {
                this.pixie.executeSteal(target);
            } else {
                // Aims 1.2 above the player's feet at speed 1.6.
                this.pixie.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2D, target.getZ(), 1.6D);
            }
        }
    }

    static class PixieAIMoveRandomGoal extends Goal {
        private final PixieMaleEntityMCA pixie;
        public PixieAIMoveRandomGoal(PixieMaleEntityMCA entity) {
            this.pixie = entity;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }
        @Override
        public boolean canUse() {
            boolean isStaying = this.pixie.getVillagerBrain().getMoveState() == net.conczin.mca.entity.ai.MoveState.STAY;
            boolean hasTask = this.pixie.getBrain().getMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET).isPresent();
            // Checks a 1-in-20 chance only when the pixie is not told to stay and the brain has no
            // walk target, which the move control would prefer anyway.
            return !isStaying && !hasTask && this.pixie.getRandom().nextInt(20) == 0;
        }
        @Override
        public void start() {
            RandomSource random = this.pixie.getRandom();
            // The offsets are whole numbers from −8 to 7 on each horizontal axis.
            double x = this.pixie.getX() + (random.nextInt(16) - 8);
            double z = this.pixie.getZ() + (random.nextInt(16) - 8);
            BlockPos ground = this.pixie.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            // The wanted height is 1.5 to 4.5 above the ground of the chosen column, taken from
            // the heightmap at that x and z.
            this.pixie.getMoveControl().setWantedPosition(x, ground.getY() + 1.5D + random.nextDouble() * 3.0D, z, 0.35D);
        }
    }

    /**
     * Left empty, so falls never cause damage.
     */
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {}

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // Runs after the parent spawn setup so the male gender and the dwarfism trait override
        // whatever it rolled. The null checks skip either step if that data is missing.
        if (this.getGenetics() != null) {
            this.getGenetics().setGender(Gender.MALE);
        }
        if (this.getTraits() != null) {
            this.getTraits().addTrait(Traits.DWARFISM);
        }
        return result;
    }
}
