/*
 * A flying, villager-based mob that blinds nearby players, applies the iceandfire:frozen effect to
 * them on a timer, dodges projectiles by teleporting, and chases a player who hurts it to take one
 * item from them. actuallyHurt arms the chase by setting targetToRob and robTimer. The chase goal
 * reads these through isChasing, spends robTimer each tick and steers through RoyalMoveControl
 * until executeSteal clears the target and starts a 3000-tick cooldown. travel replaces walking
 * with damped flight that hovers between roughly 1.2 and 5 blocks above the ground. The bound
 * player id and the cooldown survive save and load.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoyalPixieEntityMCA extends VillagerEntityMCA {
    /**
     * Player chosen by actuallyHurt as the chase target. Null means no chase, and executeSteal
     * sets it back to null.
     */
    private Player targetToRob = null;
    /**
     * Chase ticks left. actuallyHurt sets it to 120 and the chase goal decrements it once per
     * tick, so a chase lasts at most 6 seconds.
     */
    private int robTimer = 0;
    /**
     * Ticks until a hit may start a new chase. It is counted down in aiStep on the server, set to
     * 3000 by a successful steal and saved as StealCooldown.
     */
    private int globalStealCooldown = 0;
    /**
     * The one player who is exempt from the aura and from theft. It is saved as BoundPlayer.
     */
    @Nullable private UUID boundPlayerId = null;

    public RoyalPixieEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level world) {
        super((EntityType) type, world, Gender.FEMALE);
        // Replaces the default move control so that wanted positions become velocity pushes in
        // open air. Both added goals steer only through it.
        this.moveControl = new RoyalMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The chase runs at priority 4, ahead of the wander goal at 5. Both use the MOVE flag, so
        // the chase can take over movement from the wander goal.
        this.goalSelector.addGoal(4, new RoyalChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new RoyalAIMoveRandomGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.6D);
    }

    public void setBoundPlayer(@Nullable UUID uuid) {
        this.boundPlayerId = uuid;
    }

    private boolean isOwner(Player player) {
        // With no bound player, every player counts as a non-owner and is affected.
        return this.boundPlayerId != null && this.boundPlayerId.equals(player.getUUID());
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Set every tick on both sides, so the only vertical forces are travel's altitude nudges
        // and the move control's pushes.
        this.setNoGravity(true);

        if (!this.level().isClientSide) {
            if (globalStealCooldown > 0) globalStealCooldown--;

            // The box is the pixie's own bounding box grown by 4 blocks on each side.
            List<Player> players = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(4.0D));
            for (Player player : players) {
                if (!isOwner(player)) {

                    // Blindness lasts 60 ticks but is added again every tick while the player is
                    // in range, so it wears off 3 seconds after they leave.
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));

                    // Every 40 ticks the player gets an 80-tick effect. Since 80 is more than 40,
                    // it never lapses while the player stays close.
                    if (this.tickCount % 40 == 0) {
                        // The effect is looked up by id on each use. If no effect is registered
                        // under that id, the Optional is empty and nothing is applied.
                        Optional<Holder.Reference<MobEffect>> frozen =
                                BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("iceandfire:frozen"));

                        frozen.ifPresent(ref -> {
                            player.addEffect(new MobEffectInstance(ref, 80, 0));
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean isInvulnerableTo(@NotNull DamageSource source) {
        // Any hit whose direct entity is a projectile deals no damage and moves the pixie instead.
        // All other sources go to the normal check.
        if (source.getDirectEntity() instanceof Projectile) {
            this.teleportRandomly();
            return true;
        }
        return super.isInvulnerableTo(source);
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 1.0F);
        if (!this.level().isClientSide) {
            // The 200-tick invisibility is applied again on every hit.
            this.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200, 0, false, true));

            if (source.getEntity() instanceof Player player) {
                // A later qualifying hit replaces the target and resets the timer to 120, so
                // hitting the pixie again extends or redirects a chase.
                if (!isOwner(player) && globalStealCooldown <= 0) {
                    this.targetToRob = player;
                    this.robTimer = 120;
                }
            }
        }
    }

    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        // Every slot index the inventory reports is scanned, and only non-empty ones are kept, so
        // the random pick never lands on an empty slot.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) {
                slots.add(i);
            }
        }

        if (!slots.isEmpty()) {
            // Each occupied slot is equally likely. With 4 filled slots, each has a 1 in 4 chance.
            int randomSlot = slots.get(this.random.nextInt(slots.size()));
            // A copy is taken before the slot is cleared. Any part that does not fit into the
            // pixie's own inventory is dropped at its feet.
            ItemStack stolen = inv.getItem(randomSlot).copy();
            inv.setItem(randomSlot, ItemStack.EMPTY);
            this.spawnAtLocation(this.getInventory().addItem(stolen));

            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            // The cooldown starts only when something was taken. An empty inventory ends the chase
            // without any cooldown.
            globalStealCooldown = 3000;
        }
        // Clearing the target makes isChasing false, which stops the chase goal and hands steering
        // back to the brain.
        this.targetToRob = null;
    }

    protected void teleportRandomly() {
        RandomSource rand = this.getRandom();
        // The x and z offsets are uniform in [-8, 8). The y offset is a whole number from -2 to 2.
        double x = this.getX() + (rand.nextDouble() - 0.5D) * 16.0D;
        double y = this.getY() + (rand.nextInt(5) - 2);
        double z = this.getZ() + (rand.nextDouble() - 0.5D) * 16.0D;

        // The teleport happens only on the server. isInvulnerableTo still reports the projectile
        // as blocked on a client.
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 0.5, this.getZ(), 20, 0.2, 0.2, 0.2, 0.05);
            this.teleportTo(x, y, z);
            serverLevel.sendParticles(ParticleTypes.INSTANT_EFFECT, x, y + 0.5, z, 20, 0.2, 0.2, 0.2, 0.05);
            this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.0F);
        }
    }

    @Override
    public void load(@NotNull CompoundTag compound) {
        super.load(compound);
        // When the key is absent, the field keeps its current value.
        if (compound.hasUUID("BoundPlayer")) {
            this.boundPlayerId = compound.getUUID("BoundPlayer");
        }
        // A missing key reads as 0, so the entity loads with no cooldown.
        this.globalStealCooldown = compound.getInt("StealCooldown");
    }

    @Override
    public boolean save(@NotNull CompoundTag compound) {
        // The parent writes first and this method adds its keys to the same tag. The parent's
        // result is returned unchanged.
        boolean saved = super.save(compound);
        if (this.boundPlayerId != null) {
            compound.putUUID("BoundPlayer", this.boundPlayerId);
        }
        compound.putInt("StealCooldown", this.globalStealCooldown);
        return saved;
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            // Input is scaled by 0.1 and velocity is multiplied by 0.9 each tick, so drift with no
            // push falls to about 35% after 10 ticks.
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
            if (!this.isPassenger()) {
                // With the heightmap at y 64, the pixie is pushed up below 65.2 and pushed down
                // above 69, so it bobs inside that band.
                BlockPos ground = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.blockPosition());
                if (this.getY() < ground.getY() + 1.2D) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05D, 0));
                } else if (this.getY() > ground.getY() + 5.0D) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05D, 0));
                }
            }
        } else {
            super.travel(travelVector);
        }
    }

    class RoyalMoveControl extends MoveControl {
        private final RoyalPixieEntityMCA royal;

        public RoyalMoveControl(RoyalPixieEntityMCA entity) {
            super(entity);
            this.royal = entity;
        }

        @Override
        public void tick() {
            // The STAY move state takes precedence over everything, including a chase. Velocity is
            // halved each tick, so the pixie settles in place.
            if (royal.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                royal.setDeltaMovement(royal.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }

            // A brain walk target overrides any position set by setWantedPosition, except while the
            // chase goal runs: then the position it set toward the target wins.
            Optional<WalkTarget> walkTarget = royal.getBrain().getMemory(MemoryModuleType.WALK_TARGET);

            if (walkTarget.isPresent() && !royal.isChasing()) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;

                double distToTarget = targetPos.distanceTo(royal.position());
                // Beyond 2.5 blocks, the pixie aims 2.5 blocks above the walk target and only
                // drops to 1 block above once it is close.
                this.wantedY = distToTarget < 2.5D ? targetPos.y + 1.0D : targetPos.y + 2.5D;
                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }

            // MOVE_TO comes either from the walk target above or from a goal's setWantedPosition
            // call.
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - royal.getX(), this.wantedY - royal.getY(), this.wantedZ - royal.getZ());
                double dist = vec.length();

                if (dist < 0.1D) {
                    // Within 0.1 blocks the control goes idle until some caller sets a new
                    // position.
                    this.operation = Operation.WAIT;
                } else {
                    // The push along the unit direction is speedModifier times 0.07 per tick. The
                    // chase's 1.4 gives 0.098, and the wander goal's 0.25 gives 0.0175.
                    double speed = this.speedModifier * 0.07D;
                    royal.setDeltaMovement(royal.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = royal.getDeltaMovement();
                    // The pixie turns only when moving faster than 0.1 blocks per tick, and by at
                    // most 10 degrees per tick toward its heading. The negated atan2(x, z) matches
                    // the game's yaw convention.
                    if (moveVec.lengthSqr() > 0.01D) {
                        float targetYaw = -((float) Mth.atan2(moveVec.x, moveVec.z)) * (180F / (float)Math.PI);
                        royal.setYRot(this.rotlerp(royal.getYRot(), targetYaw, 10.0F));
                        royal.yBodyRot = royal.getYRot();
                    }
                }
            }
        }
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    static class RoyalChaseAndStealGoal extends Goal {
        private final RoyalPixieEntityMCA royal;

        public RoyalChaseAndStealGoal(RoyalPixieEntityMCA entity) {
            this.royal = entity;
            // Claiming MOVE lets this goal block or interrupt the lower-priority wander goal.
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return royal.isChasing();
        }

        @Override
        public void tick() {
            // The timer drops before anything else. After 120 ticks isChasing turns false and the
            // goal stops, even if the target was never reached.
            royal.robTimer--;
            Player target = royal.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            royal.getNavigation().stop();
            // 2.25 is 1.5 squared, so the steal fires within 1.5 blocks.
            if(royal.distanceToSqr(target) < 2.25D) {
                royal.executeSteal(target);
            } else {
                // The pixie aims 1.2 blocks above the target's feet at speed 1.4. RoyalMoveControl
                // skips the walk-target override while isChasing holds, so this position stays in
                // effect.
                royal.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2D, target.getZ(), 1.4D);
            }
        }
    }

    static class RoyalAIMoveRandomGoal extends Goal {
        private final RoyalPixieEntityMCA royal;

        public RoyalAIMoveRandomGoal(RoyalPixieEntityMCA entity) {
            this.royal = entity;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Wandering starts only with no walk target and outside STAY, and only on about one
            // check in thirty.
            return royal.getVillagerBrain().getMoveState() != MoveState.STAY
                    && !royal.getBrain().hasMemoryValue(MemoryModuleType.WALK_TARGET)
                    && royal.getRandom().nextInt(30) == 0;
        }

        @Override
        public void start() {
            RandomSource random = royal.getRandom();
            // The offsets are whole blocks from -6 to 5 on each axis.
            double x = royal.getX() + (random.nextInt(12) - 6);
            double z = royal.getZ() + (random.nextInt(12) - 6);
            BlockPos ground = royal.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            // The height is 1.5 to 3.5 blocks above the ground column. The goal only sets the
            // position, and the move control keeps flying toward it until within 0.1 blocks, even
            // after the goal ends.
            royal.getMoveControl().setWantedPosition(x, ground.getY() + 1.5D + random.nextDouble() * 2.0D, z, 0.25D);
        }
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(@NotNull ServerLevelAccessor level, @NotNull DifficultyInstance diff, @NotNull MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // The gender and trait are applied after the parent's spawn setup, so they replace
        // whatever that setup chose.
        if (this.getGenetics() != null) {
            this.getGenetics().setGender(Gender.FEMALE);
        }
        if (this.getTraits() != null) {
            this.getTraits().addTrait(Traits.DWARFISM);
        }
        return result;
    }

    /**
     * The empty body means a fall never causes damage.
     */
    protected void checkFallDamage(double y, boolean onGroundIn, @NotNull BlockState state, @NotNull BlockPos pos) {}
}
