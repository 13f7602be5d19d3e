/*
 * Defines the villager form a dryad turns into: an MCA villager fixed as female with the dwarfism
 * trait, which flies instead of walking, takes no fall damage, regenerates, and chases and robs a
 * player who hurts it. aiStep turns the last player attacker into targetToRob with a robTimer of
 * 120, unless globalStealCooldown is still running. DryadChaseAndStealGoal runs while isChasing
 * holds, steering through DryadMoveControl toward the player and calling executeSteal when close.
 * DryadMoveControl turns wanted positions from goals or the brain's walk target into velocity, and
 * travel applies that velocity with drag while holding the dryad within a height band over the
 * ground.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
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

public class DryadEntityMCA extends VillagerEntityMCA {
    /**
     * Player being chased; cleared by executeSteal whether or not anything was taken.
     */
    private Player targetToRob = null;
    /**
     * Chase budget in goal ticks, set to 120 by aiStep and reduced by one on each tick of the
     * chase goal.
     */
    private int robTimer = 0;
    /**
     * Server steps left before another player attack can start a chase; set to 3000 only by a
     * successful theft and counted down once per aiStep.
     */
    private int globalStealCooldown = 0;
    public static final float[] DRYAD_PARTICLE_RGB = {0.2F, 0.8F, 0.2F};

    public DryadEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The raw cast lets the villager constructor accept this subtype's EntityType. The move
        // control is replaced after super, so flight takes over from the walking control.
        super((EntityType) type, level, Gender.FEMALE);
        this.moveControl = new DryadMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        // Both goals claim the MOVE flag, so the chase at priority 4 preempts the random hover at
        // 5 while it runs.
        super.registerGoals();
        this.goalSelector.addGoal(4, new DryadChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new DryadAIMoveRandomGoal(this));
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
            .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH, 20.0D)
            .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.25D)
            .add(net.minecraft.world.entity.ai.attributes.Attributes.FLYING_SPEED, 0.6D);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Gravity is switched off on every step, so only travel and the move control set the
        // height.
        this.setNoGravity(true);
        if (!this.level().isClientSide) {
            if (this.tickCount % 20 == 0) this.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, 50, 0, false, false));
            if (this.globalStealCooldown > 0) this.globalStealCooldown--;
            // The attacker record is cleared even while the cooldown runs, so a hit during the
            // cooldown never starts a chase later.
            if (this.getLastHurtByMob() instanceof Player p) {
                if (globalStealCooldown <= 0) { this.targetToRob = p; this.robTimer = 120; }
                this.setLastHurtByMob(null);
            }
        }
    }

    @Override
    protected void actuallyHurt(@NotNull net.minecraft.world.damagesource.DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        // Plays the pixie hurt sound after the parent applies the damage, then makes animals
        // within 16 blocks target a living attacker, as the pixie form does.
        this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 1.0F);

        if (!this.level().isClientSide && source.getEntity() instanceof net.minecraft.world.entity.LivingEntity attacker) {
            net.minecraft.world.phys.AABB area = this.getBoundingBox().inflate(16.0D);
            List<net.minecraft.world.entity.animal.Animal> nearbyAnimals = this.level().getEntitiesOfClass(net.minecraft.world.entity.animal.Animal.class, area);
            for (net.minecraft.world.entity.animal.Animal animal : nearbyAnimals) animal.setTarget(attacker);
        }
    }

    /**
     * Picks uniformly among all non-empty slots the inventory reports, which for a player includes
     * armour and offhand, and takes the whole stack. An empty inventory starts no cooldown, but
     * the chase still ends.
     */
    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) if (!inv.getItem(i).isEmpty()) slots.add(i);
        if (!slots.isEmpty()) {
            int randomSlot = slots.get(this.random.nextInt(slots.size()));
            ItemStack stolen = inv.getItem(randomSlot).copy();
            inv.setItem(randomSlot, ItemStack.EMPTY);
            // What does not fit in its inventory is dropped at its feet instead of lost.
            this.spawnAtLocation(this.getInventory().addItem(stolen));
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            globalStealCooldown = 3000;
        }
        targetToRob = null;
    }

    @Override
    public void travel(@NotNull net.minecraft.world.phys.Vec3 travelVector) {
        // The flying physics run only where this side drives the entity; otherwise vanilla travel
        // is used.
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            // Each step adds input thrust, moves, then keeps 90% of the velocity, so the push the
            // move control adds is damped step by step.
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
            if (!this.isPassenger()) {
                // Height band: with the ground at y 64, below 65.2 each step adds 0.05 upward and
                // above 69.0 it adds 0.05 downward, and in between the height is left to the move
                // control. Passengers skip this.
                BlockPos ground = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.blockPosition());
                if (this.getY() < ground.getY() + 1.2) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05, 0));
                } else if (this.getY() > ground.getY() + 5.0) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05, 0));
                }
            }
        } else {
            super.travel(travelVector);
        }
    }

    static class DryadMoveControl extends MoveControl {
        private final DryadEntityMCA dryad;
        public DryadMoveControl(DryadEntityMCA entity) { super(entity); this.dryad = entity; }

        @Override
        public void tick() {
            // A villager told to stay holds its place: the operation goes to WAIT and the velocity
            // is halved each tick, so it drifts to a stop.
            if (dryad.getVillagerBrain().getMoveState() == net.conczin.mca.entity.ai.MoveState.STAY) {
                this.operation = MoveControl.Operation.WAIT;
                dryad.setDeltaMovement(dryad.getDeltaMovement().multiply(0.5D, 0.5D, 0.5D));
                return;
            }
            java.util.Optional<net.minecraft.world.entity.ai.memory.WalkTarget> walkTarget = dryad.getBrain().getMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET);
            // A brain walk target overwrites any position a goal set with setWantedPosition, except
            // while the chase goal runs: then the position it set toward the target wins.
            if (walkTarget.isPresent() && !dryad.isChasing()) {
                net.minecraft.world.entity.ai.memory.WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;

                double distToTarget = targetPos.distanceTo(dryad.position());
                // Hovers 2.5 blocks above a distant walk target and drops to 1 block above it once
                // within 2.5 blocks.
                this.wantedY = distToTarget < 2.5D ? targetPos.y + 1.0D : targetPos.y + 2.5D;

                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = MoveControl.Operation.MOVE_TO;
            }
            if (this.operation == MoveControl.Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - dryad.getX(), this.wantedY - dryad.getY(), this.wantedZ - dryad.getZ());
                double dist = vec.length();
                // Within 0.1 block of the wanted point the control stops pushing.
                if (dist < 0.1) this.operation = MoveControl.Operation.WAIT;
                else {
                    // Adds a step of length speedModifier times 0.07 along the direction to the
                    // wanted point; the chase speed of 1.4 gives 0.098 per tick and the hover
                    // speed of 0.25 gives 0.0175.
                    double speed = this.speedModifier * 0.07;
                    dryad.setDeltaMovement(dryad.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = dryad.getDeltaMovement();
                    // Turns toward the direction of motion by at most 10 degrees per tick, and
                    // only when moving faster than 0.1 per tick, so near-still drift does not spin
                    // it.
                    if (moveVec.lengthSqr() > 0.01D) {
                        float targetYaw = -(float)net.minecraft.util.Mth.atan2(moveVec.x, moveVec.z) * (180F / (float)Math.PI);
                        dryad.setYRot(this.rotlerp(dryad.getYRot(), targetYaw, 10.0F));
                        dryad.yBodyRot = dryad.getYRot();
                    }
                }
            }
        }
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    static class DryadChaseAndStealGoal extends Goal {
        private final DryadEntityMCA dryad;
        public DryadChaseAndStealGoal(DryadEntityMCA entity) { this.dryad = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }
        /**
         * With no canContinueToUse override, the default re-checks isChasing, so the goal ends
         * when the timer runs out, the target dies or a theft clears it.
         */
        @Override
        public boolean canUse() { return dryad.isChasing(); }
        @Override
        public void tick() {
            dryad.robTimer--;
            Player target = dryad.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            dryad.getNavigation().stop();
            // 2.25 is 1.5 squared, so the theft happens within 1.5 blocks; otherwise the dryad
            // aims 1.2 blocks above the player's feet at speed 1.4.
            if (dryad.distanceToSqr(target) < 2.25) { 
                dryad.executeSteal(target);
            } else dryad.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2, target.getZ(), 1.4);
        }
    }

    static class DryadAIMoveRandomGoal extends Goal {
        private final DryadEntityMCA dryad;
        public DryadAIMoveRandomGoal(DryadEntityMCA entity) { this.dryad = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }
        @Override
        public boolean canUse() {
            boolean isStaying = dryad.getVillagerBrain().getMoveState() == net.conczin.mca.entity.ai.MoveState.STAY;
            boolean hasTask = dryad.getBrain().getMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.WALK_TARGET).isPresent();
            return !isStaying && !hasTask && dryad.getRandom().nextInt(30) == 0;
        }
        @Override
        public void start() {
            RandomSource random = dryad.getRandom();
            // Picks a point offset by -6 to 5 blocks on x and z, and 1.5 to 3.5 blocks above that
            // column's heightmap surface. start only sets the wanted position, so the move control
            // keeps heading there after the goal ends.
            double x = dryad.getX() + (random.nextInt(12) - 6);
            double z = dryad.getZ() + (random.nextInt(12) - 6);
            BlockPos ground = dryad.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            dryad.getMoveControl().setWantedPosition(x, ground.getY() + 1.5 + random.nextDouble() * 2.0, z, 0.25D);
        }
    }

    /**
     * Left empty, so falls never count toward fall damage.
     */
    @Override
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) { }
    
    @Override
    public @NotNull SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // Gender and the dwarfism trait are applied after the parent's spawn setup, so they
        // replace whatever it chose; each is skipped if its data object is null.
        if (this.getGenetics() != null) this.getGenetics().setGender(net.conczin.mca.entity.ai.relationship.Gender.FEMALE);
        if (this.getTraits() != null) this.getTraits().addTrait(net.conczin.mca.entity.ai.Traits.DWARFISM);
        return result;
    }
}
