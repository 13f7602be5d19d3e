/*
 * Defines the form a HamadryadEntity turns into: a female VillagerEntityMCA that flies instead of
 * walking. It loses health only from out-of-world damage or after its tree is gone. A player's hit
 * sets targetToRob and robTimer in actuallyHurt. HamadryadChaseAndStealGoal reads them through
 * isChasing, steers HamadryadMoveControl toward the player, and calls executeSteal within reach,
 * which starts a 3000-tick cooldown that aiStep counts down. HamadryadMoveControl turns brain walk
 * targets or goal positions into velocity, and travel applies that with damping while holding a
 * hover height. Like the pixie form, it checks every 40 server ticks for logs near its bound
 * origin and is killed when none are left.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HamadryadEntityMCA extends VillagerEntityMCA {

    /**
     * Player to chase. It is set by a hit in actuallyHurt and cleared by executeSteal. It is not
     * saved, so a reload ends a chase.
     */
    private Player targetToRob = null;
    /**
     * Ticks left in a chase, set to 120 per qualifying hit. Only the chase goal's tick lowers it,
     * so it does not run down while that goal is not running.
     */
    private int robTimer = 0;
    /**
     * Ticks until a new chase may start. It becomes 3000 after each successful steal and drops by
     * one per server tick in aiStep.
     */
    private int globalStealCooldown = 0;

    private BlockPos boundOrigin;
    private boolean isBound = false;
    private boolean isDyingFromTreeLoss = false;

    public static final float[] HAMADRYAD_PARTICLE_RGB = { 0.4F, 0.6F, 0.1F };

    public HamadryadEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The raw cast lets the narrower entity type fit the parent constructor. The gender is
        // fixed as female here and again in finalizeSpawn.
        super((EntityType) type, level, Gender.FEMALE);
        // Replaced after the parent constructor, so all steering goes through
        // HamadryadMoveControl.
        this.moveControl = new HamadryadMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Both goals claim the MOVE flag, so the chase at priority 4 pre-empts random flight at 5.
        this.goalSelector.addGoal(4, new HamadryadChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new HamadryadAIMoveRandomGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.5D);
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        // Health is lost only after the tree is gone or from out-of-world damage. All other damage
        // is dropped here.
        if (this.isDyingFromTreeLoss || source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            super.actuallyHurt(source, amount);
        } else {
            // getEntity is the entity that caused the damage, so an arrow a player shot counts
            // too. Each such hit while the cooldown is over restarts the 120-tick chase.
            if (source.getEntity() instanceof Player player && globalStealCooldown <= 0) {
                this.targetToRob = player;
                this.robTimer = 120;
                this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Gravity is switched off again every tick, so vertical motion comes only from travel and
        // the move control.
        this.setNoGravity(true);
        if (!this.level().isClientSide) {
            if (this.tickCount % 40 == 0)
                checkTreeConnection();
            if (this.globalStealCooldown > 0)
                this.globalStealCooldown--;
        }
    }

    /**
     * Same search as in HamadryadEntity: an inclusive 23 × 22 × 19 box around the origin, ending
     * at the first log.
     */
    private void checkTreeConnection() {
        if (boundOrigin == null) {
            boundOrigin = this.blockPosition();
            isBound = true;
        }
        boolean treeStillExists = false;
        for (BlockPos pos : BlockPos.betweenClosed(
                boundOrigin.offset(-11, -1, -9), boundOrigin.offset(11, 20, 9))) {
            if (this.level().getBlockState(pos).is(BlockTags.LOGS)) {
                treeStillExists = true;
                break;
            }
        }
        if (!treeStillExists && isBound) {
            // The flag is set before kill, so from here on actuallyHurt lets damage through.
            this.isDyingFromTreeLoss = true;
            if (!this.level().isClientSide) {
                this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
                this.kill();
            }
        }
    }

    /**
     * Gathers every non-empty slot index the inventory reports and takes one at random. With slots
     * 0, 5 and 38 filled, nextInt(3) picks among those three. The stack is copied before its slot
     * is cleared, so the taken items are not lost.
     */
    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty())
                slots.add(i);
        }
        if (!slots.isEmpty()) {
            int randomSlot = slots.get(this.random.nextInt(slots.size()));
            ItemStack stolen = inv.getItem(randomSlot).copy();
            inv.setItem(randomSlot, ItemStack.EMPTY);
            // What does not fit in its inventory is dropped at its feet instead of lost.
            this.spawnAtLocation(this.getInventory().addItem(stolen));
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            // The cooldown starts only when something was taken. With an empty inventory the chase
            // still ends, but a new hit can start another at once.
            this.globalStealCooldown = 3000;
        }
        // Clearing the target makes isChasing false, so the chase goal stops.
        this.targetToRob = null;
    }

    @Override
    public boolean save(@NotNull CompoundTag compound) {
        // Keys go into the same tag before the parent save, and load reads them back after the
        // parent load.
        if (boundOrigin != null) {
            compound.putInt("BoundX", boundOrigin.getX());
            compound.putInt("BoundY", boundOrigin.getY());
            compound.putInt("BoundZ", boundOrigin.getZ());
        }
        compound.putInt("StealCooldown", this.globalStealCooldown);
        return super.save(compound);
    }

    @Override
    public void load(@NotNull CompoundTag compound) {
        super.load(compound);
        if (compound.contains("BoundX")) {
            boundOrigin = new BlockPos(compound.getInt("BoundX"),
                    compound.getInt("BoundY"), compound.getInt("BoundZ"));
            isBound = true;
        }
        // A missing key reads as 0, which means no cooldown.
        this.globalStealCooldown = compound.getInt("StealCooldown");
    }

    /**
     * Left empty, so no fall distance turns into damage.
     */
    @Override
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // Its own flight physics run where this side drives the movement. Otherwise the parent
        // travel handles it.
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            this.moveRelative(0.1f, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            // Velocity is multiplied by 0.9 each tick after moving, so a push from the move
            // control fades out once it stops.
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
            if (!this.isPassenger()) {
                // Keep hovering between roughly 1.2 and 5 blocks above the ground
                BlockPos ground = this.level().getHeightmapPos(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        this.blockPosition());
                // Example: with the heightmap at Y 64, it rises by 0.05 per tick below 65.2 and
                // sinks by 0.05 above 69. Leaves are ignored, so a canopy is not taken for ground.
                if (this.getY() < ground.getY() + 1.2)
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05, 0));
                else if (this.getY() > ground.getY() + 5.0)
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05, 0));
            }
        } else {
            super.travel(travelVector);
        }
    }

    /**
     * Replaces ground steering: it pushes velocity toward a wanted position in three dimensions
     * instead of setting a walking speed.
     */
    class HamadryadMoveControl extends MoveControl {
        private final HamadryadEntityMCA hamadryad;

        public HamadryadMoveControl(HamadryadEntityMCA entity) {
            super(entity);
            this.hamadryad = entity;
        }

        @Override
        public void tick() {
            // In STAY, any move is cancelled and velocity halves each tick, so it hovers to a
            // stop.
            if (this.hamadryad.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                this.hamadryad.setDeltaMovement(this.hamadryad.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }
            Optional<WalkTarget> walkTarget = this.hamadryad.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            // While the chase goal runs, the position it set toward the target wins over a brain walk
            // target.
            if (walkTarget.isPresent() && !this.hamadryad.isChasing()) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;
                double distToTarget = targetPos.distanceTo(this.hamadryad.position());
                // Aims 1 block above a target closer than 2.5 blocks and 2.5 blocks above a
                // farther one. At 5 blocks away with target Y 70, wantedY is 72.5.
                this.wantedY = distToTarget < 2.5 ? targetPos.y + 1.0 : targetPos.y + 2.5;
                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }
            // MOVE_TO can also come from setWantedPosition in the goals.
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - this.hamadryad.getX(),
                        this.wantedY - this.hamadryad.getY(), this.wantedZ - this.hamadryad.getZ());
                double dist = vec.length();
                // Within 0.1 blocks the move ends, so a reached position stops pulling.
                if (dist < 0.1) {
                    this.operation = Operation.WAIT;
                } else {
                    // Adds speedModifier × 0.07 per tick along the unit direction: 0.098 when
                    // chasing at 1.4 and 0.0175 when wandering at 0.25. Travel then damps it.
                    double speed = this.speedModifier * 0.07;
                    this.hamadryad.setDeltaMovement(this.hamadryad.getDeltaMovement()
                            .add(vec.scale(speed / dist)));
                    Vec3 moveVec = this.hamadryad.getDeltaMovement();
                    // It turns only when speed is above 0.1 blocks per tick, which keeps it from
                    // spinning while nearly still.
                    if (moveVec.lengthSqr() > 0.01) {
                        // atan2 gives radians. Mth.RAD_TO_DEG converts them to degrees, and rotlerp
                        // turns at most 10° per tick.
                        float targetYaw = -(float) Mth.atan2(moveVec.x, moveVec.z) * Mth.RAD_TO_DEG;
                        this.hamadryad.setYRot(this.rotlerp(this.hamadryad.getYRot(), targetYaw, 10.0F));
                        // Body yaw follows at once, so the body faces the flight direction.
                        this.hamadryad.yBodyRot = this.hamadryad.getYRot();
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
     * Runs while isChasing holds. Goal's default canContinueToUse calls canUse, so the goal stops
     * when the timer reaches 0, the target dies or the target is cleared.
     */
    static class HamadryadChaseAndStealGoal extends Goal {
        private final HamadryadEntityMCA hamadryad;

        public HamadryadChaseAndStealGoal(HamadryadEntityMCA entity) {
            this.hamadryad = entity;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return this.hamadryad.isChasing();
        }

        @Override
        public void tick() {
            // The timer counts down first, so 120 gives at most 120 chase ticks.
            this.hamadryad.robTimer--;
            Player target = this.hamadryad.targetToRob;
            if (target == null)
                return;
            // A path the brain started would reset the wanted position below on this tick.
            this.hamadryad.getNavigation().stop();
            // A squared distance of 2.25 means within 1.5 blocks.
            if (this.hamadryad.distanceToSqr(target) < 2.25) {
                this.hamadryad.executeSteal(target);
            } else {
                // Aims 1.2 blocks above the player's feet at speed 1.4.
                this.hamadryad.getMoveControl().setWantedPosition(target.getX(),
                        target.getY() + 1.2, target.getZ(), 1.4D);
            }
        }
    }

    /**
     * A short random flight, started only when the brain has no walk target and is not set to
     * stay.
     */
    static class HamadryadAIMoveRandomGoal extends Goal {
        private final HamadryadEntityMCA hamadryad;

        public HamadryadAIMoveRandomGoal(HamadryadEntityMCA entity) {
            this.hamadryad = entity;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            boolean isStaying = this.hamadryad.getVillagerBrain().getMoveState() == MoveState.STAY;
            boolean hasTask = this.hamadryad.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent();
            // The 1 in 30 chance keeps it from picking a new spot on every check.
            return !isStaying && !hasTask && this.hamadryad.getRandom().nextInt(30) == 0;
        }

        @Override
        public void start() {
            RandomSource random = this.hamadryad.getRandom();
            // nextInt(12) - 6 gives an offset from -6 to 5 blocks on each axis.
            double x = this.hamadryad.getX() + (random.nextInt(12) - 6);
            double z = this.hamadryad.getZ() + (random.nextInt(12) - 6);
            BlockPos ground = this.hamadryad.level().getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.containing(x, 0, z));
            // The height is 1.5 to 3.5 blocks above the ground column at the chosen spot. The
            // wanted position stays in the move control after this goal ends, so the flight goes
            // on until within 0.1 blocks or replaced.
            this.hamadryad.getMoveControl().setWantedPosition(x,
                    ground.getY() + 1.5 + random.nextDouble() * 2.0, z, 0.25D);
        }
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance diff,
            MobSpawnType reason,
            @Nullable SpawnGroupData data) {

        // Gender and trait are set after the parent call, so those values are what remain. Both
        // are guarded against null.
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        if (this.getGenetics() != null) {
            this.getGenetics().setGender(Gender.FEMALE);
        }
        if (this.getTraits() != null) {
            this.getTraits().addTrait(Traits.DWARFISM);
        }
        // The spawn position becomes the tree origin. For a conversion from HamadryadEntity, that
        // is where the pixie stood, since the new entity is moved there first.
        this.boundOrigin = this.blockPosition();
        this.isBound = true;
        return result;
    }
}
