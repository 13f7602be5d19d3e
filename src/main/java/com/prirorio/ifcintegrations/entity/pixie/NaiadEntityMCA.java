/*
 * A hovering villager that watches nearby players take water and answers by pushing them back or
 * by chasing them and taking a water container or a random item. Each server tick aiStep scans
 * players within 16 blocks and records whether each one is looking at water; a look-away while
 * holding water sets victimUUID, which the protect-water goal reads to chase and steal. A hit from
 * a player sets aggressorUUID, which the reprisal goal reads to chase and take a random inventory
 * item. Both goals steer through NaiadMoveControl's wanted position, and travel turns that into
 * flight.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NaiadEntityMCA extends VillagerEntityMCA {
    /**
     * Home point, set in finalizeSpawn or, if still null, on the first server tick; an idle naiad
     * more than 32 blocks away is teleported back to it every 100 ticks.
     */
    private BlockPos boundOrigin;
    /**
     * Ticks until the next backwards tackle; set to 200 by a tackle and counted down in aiStep. It
     * is shared by all players, so one tackle blocks tackles on everyone.
     */
    private int pushCooldown = 0;
    /**
     * Set to 3000 ticks after a random steal; while positive, hits do not record an aggressor and
     * the reprisal goal will not start.
     */
    private int hitStealCooldown = 0;
    /**
     * Player chosen as a water thief; while set, no new victim is chosen, no tackles happen and
     * the move control ignores the brain's walk target.
     */
    private UUID victimUUID = null;
    /**
     * Player who last hit the naiad; cleared by a successful random steal or when that player can
     * no longer be found.
     */
    private UUID aggressorUUID = null;
    /**
     * Whether each player was looking at water on the previous server tick, keyed by player UUID.
     */
    private final Map<UUID, Boolean> wasWaterThere = new HashMap<>();

    public NaiadEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // Gender is fixed as female here, and applyNaiadGenetics sets it again at spawn.
        super((EntityType) type, level, Gender.FEMALE);
        // Replaces the inherited move control so that movement is flight rather than walking.
        this.moveControl = new NaiadMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower numbers win. All three goals claim the MOVE flag, so reprisal preempts water
        // protection, which preempts wandering.
        this.goalSelector.addGoal(1, new NaiadReprisalGoal(this));
        this.goalSelector.addGoal(2, new NaiadProtectWaterGoal(this));
        this.goalSelector.addGoal(5, new NaiadAIMoveRandomGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Set on every tick, so nothing else can give the naiad gravity back for longer than a
        // tick.
        this.setNoGravity(true);

        // Both countdowns run on client and server, but only the server copies gate behaviour.
        if (pushCooldown > 0) pushCooldown--;
        if (hitStealCooldown > 0) hitStealCooldown--;

        if (!this.level().isClientSide) {
            if (boundOrigin == null) boundOrigin = this.blockPosition();

            List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(16.0));
            for (Player player : nearbyPlayers) {
                boolean isLookingAtWater = checkWaterInteraction(player);
                ItemStack mainHand = player.getItemInHand(InteractionHand.MAIN_HAND);
                boolean hasWaterContainer = isWaterContainer(mainHand);

                // Fires only on the tick the player's view goes from water to not-water while
                // holding a filled water container, read as having just scooped water.
                // wasWaterThere keeps each player's view from the previous tick; a player not seen
                // before counts as not having looked at water.
                if (wasWaterThere.getOrDefault(player.getUUID(), false) && !isLookingAtWater && hasWaterContainer && victimUUID == null) {
                    this.victimUUID = player.getUUID();
                    // Jumps to 1.5 blocks above the player, so the protect-water goal usually
                    // finds them within its 2-block reach on the next tick.
                    this.teleportTo(player.getX(), player.getY() + 1.5, player.getZ());
                    this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 2.0F);
                }
                // Must run after the steal check above, so that check compares against this
                // player's view on the previous tick rather than on this one.
                wasWaterThere.put(player.getUUID(), isLookingAtWater);

                // Only an empty bucket or glass bottle aimed at water within 5 blocks (25 is 5
                // squared) triggers a push. Setting pushCooldown inside the tackle stops later
                // players in this same loop from being pushed.
                if (pushCooldown <= 0 && victimUUID == null && (mainHand.is(Items.BUCKET) || mainHand.is(Items.GLASS_BOTTLE)) && isLookingAtWater) {
                    if (this.distanceToSqr(player) < 25.0) {
                        executeBackwardsTackle(player);
                    }
                }
            }

            if (this.tickCount % 100 == 0 && this.victimUUID == null && this.aggressorUUID == null) {
                // 1024 is 32 squared. The distance is measured to the corner of the origin block,
                // not its centre.
                if (this.distanceToSqr(boundOrigin.getX(), boundOrigin.getY(), boundOrigin.getZ()) > 1024.0) {
                    this.teleportTo(boundOrigin.getX(), boundOrigin.getY() + 1, boundOrigin.getZ());
                }
            }
        }
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 1.0F);

        // source.getEntity() is the responsible entity, so an arrow's shooter counts as the
        // attacker too. Hits during the post-steal cooldown leave the aggressor unchanged.
        if (!this.level().isClientSide && hitStealCooldown <= 0) {
            if (source.getEntity() instanceof Player playerAtk) {
                this.aggressorUUID = playerAtk.getUUID();
            }
        }
    }

    /**
     * Picks any slot index of the player's container. For a player inventory this includes armour
     * and offhand slots, not just the hotbar and main grid.
     */
    public void executeRandomSteal(Player player) {
        int slot = player.getRandom().nextInt(player.getInventory().getContainerSize());
        ItemStack itemInSlot = player.getInventory().getItem(slot);

        // An empty slot does nothing at all: no cooldown starts and the aggressor stays set, so
        // the reprisal goal tries again on its next tick.
        if (!itemInSlot.isEmpty()) {
            // Copy first, then zero the original. addItem may not take everything when the naiad's
            // inventory is full; the remainder is dropped at her feet (an empty one drops nothing).
            ItemStack stolenItem = itemInSlot.copy();
            this.spawnAtLocation(this.getInventory().addItem(stolenItem));
            itemInSlot.setCount(0);

            // 3000 ticks is 150 seconds at 20 ticks per second.
            this.hitStealCooldown = 3000;
            // Clearing the aggressor makes the reprisal goal's canUse false, which ends the chase.
            this.aggressorUUID = null;
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.SPLASH, this.getX(), this.getY(), this.getZ(), 20, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    /**
     * Takes exactly one item from the main-hand stack, and only if it is a water container. A
     * different held item makes this a no-op, but the caller still clears victimUUID.
     */
    public void executeSteal(Player player) {
        ItemStack heldItem = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (isWaterContainer(heldItem)) {
            ItemStack stolenItem = heldItem.copy();
            stolenItem.setCount(1);
            // With a full inventory the item is dropped at her feet instead of lost.
            this.spawnAtLocation(this.getInventory().addItem(stolenItem));
            heldItem.shrink(1);

            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
            // The true flag shows the message above the hotbar instead of in chat.
            player.displayClientMessage(Component.translatable("entity.ifcintegrations.naiad.steal_message"), true);
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.SPLASH, this.getX(), this.getY(), this.getZ(), 10, 0.2, 0.2, 0.2, 0.1);
            }
        }
    }

    /**
     * A water bucket, or a normal potion item whose contents are plain water, which is a water
     * bottle. Splash and lingering bottles are different items and do not match.
     */
    private boolean isWaterContainer(ItemStack stack) {
        if (stack.is(Items.WATER_BUCKET)) return true;
        if (stack.is(Items.POTION)) {
            var contents = stack.get(DataComponents.POTION_CONTENTS);
            return contents != null && contents.is(Potions.WATER);
        }
        return false;
    }

    private boolean checkWaterInteraction(Player player) {
        Vec3 startPos = player.getEyePosition();
        Vec3 lookAdd = player.getLookAngle().scale(4.5);
        Vec3 endPos = startPos.add(lookAdd);
        // Casts 4.5 blocks from the eyes. Fluid.ANY lets the ray stop on a water surface, and the
        // fluid at the hit block decides the result, so waterlogged blocks count as water too.
        BlockHitResult hitResult = this.level().clip(new ClipContext(startPos, endPos, ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player));

        return hitResult.getType() == HitResult.Type.BLOCK && this.level().getFluidState(hitResult.getBlockPos()).is(FluidTags.WATER);
    }

    /**
     * Appears one block ahead of the player and flings them backwards. For a player looking
     * straight along negative Z, the push is (0, 0.4, 2). Looking down at water with a look vector
     * of (0, -0.8, -0.6) gives only 1.2 horizontally.
     */
    private void executeBackwardsTackle(Player player) {
        Vec3 lookVec = player.getLookAngle().normalize();
        Vec3 frontPos = player.position().add(lookVec.scale(1.0));
        this.teleportTo(frontPos.x, frontPos.y + 1.2, frontPos.z);

        Vec3 pushVec = lookVec.scale(-2.0);
        player.setDeltaMovement(pushVec.x, 0.4, pushVec.z);
        // Marks the velocity as changed so the server sends it to the player's client.
        player.hurtMarked = true;

        this.pushCooldown = 200;
        this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.4F);
    }

    class NaiadMoveControl extends MoveControl {
        private final NaiadEntityMCA naiad;
        public NaiadMoveControl(NaiadEntityMCA entity) {
            super(entity);
            this.naiad = entity;
        }

        @Override
        public void tick() {
            // The MCA "stay" state overrides every goal: the naiad stops and its velocity is
            // halved each tick until it is nearly still.
            if (naiad.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                naiad.setDeltaMovement(naiad.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }

            // Follow the MCA brain's walk target when one is set, hovering above it, except while
            // chasing or retaliating: then the position the goal set toward the player wins.
            Optional<WalkTarget> walkTarget = naiad.getBrain().getMemory(MemoryModuleType.WALK_TARGET);

            if (walkTarget.isPresent() && naiad.victimUUID == null && naiad.aggressorUUID == null) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;
                double distToTarget = targetPos.distanceTo(naiad.position());
                // Within 2.5 blocks the target is approached at 1 block above it; farther away the
                // naiad flies 2.5 blocks above it.
                this.wantedY = distToTarget < 2.5 ? targetPos.y + 1.0 : targetPos.y + 2.5;

                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }

            // MOVE_TO may come from the walk target above or from a goal's setWantedPosition call,
            // which persists between ticks until reached.
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - naiad.getX(), this.wantedY - naiad.getY(), this.wantedZ - naiad.getZ());
                double dist = vec.length();

                if (dist < 0.1) {
                    this.operation = Operation.WAIT;
                } else {
                    // Adds speed times the unit vector toward the target. At modifier 1.0 that is
                    // 0.08 per tick, at 1.5 it is 0.12 and at 0.3 it is 0.024; travel then damps
                    // the velocity by 0.9.
                    double speed = this.speedModifier * 0.08;
                    naiad.setDeltaMovement(naiad.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = naiad.getDeltaMovement();
                    if (moveVec.lengthSqr() > 0.01) {
                        // Faces along the actual velocity, turning at most 10 degrees per tick.
                        // Near-still motion (speed below 0.1) leaves the rotation unchanged.
                        float targetYaw = (float)(-Mth.atan2(moveVec.x, moveVec.z)) * (180F / (float)Math.PI);
                        naiad.setYRot(this.rotlerp(naiad.getYRot(), targetYaw, 10.0F));
                        naiad.yBodyRot = naiad.getYRot();
                    }
                }
            }
        }
    }

    static class NaiadReprisalGoal extends Goal {
        private final NaiadEntityMCA naiad;
        public NaiadReprisalGoal(NaiadEntityMCA entity) { this.naiad = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() {
            // Goal has no canContinueToUse override here, so the inherited one re-runs canUse. The
            // goal stops once the aggressor is cleared or dies.
            if (naiad.aggressorUUID != null && naiad.hitStealCooldown <= 0) {
                Player target = naiad.level().getPlayerByUUID(naiad.aggressorUUID);
                // An aggressor who logged out is dropped, so the return home runs again.
                if (target == null) naiad.aggressorUUID = null;
                return target != null && target.isAlive();
            }
            return false;
        }

        @Override
        public void tick() {
            Player target = naiad.level().getPlayerByUUID(naiad.aggressorUUID);
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            naiad.getNavigation().stop();

            // 3.0 squared is about 1.73 blocks.
            if (naiad.distanceToSqr(target) < 3.0) {
                naiad.executeRandomSteal(target);
            } else {
                // Flies to 1.2 above the attacker at modifier 1.0, slower than the water chase.
                naiad.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2, target.getZ(), 1.0);
            }
        }
    }

    static class NaiadProtectWaterGoal extends Goal {
        private final NaiadEntityMCA naiad;
        public NaiadProtectWaterGoal(NaiadEntityMCA entity) { this.naiad = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() {
            if (naiad.victimUUID == null) return false;
            Player target = naiad.level().getPlayerByUUID(naiad.victimUUID);
            // A victim who left, died or no longer holds water is dropped, so the naiad can steal,
            // push and return home again.
            if (target == null || !target.isAlive() || !naiad.isWaterContainer(target.getItemInHand(InteractionHand.MAIN_HAND))) naiad.victimUUID = null;
            return naiad.victimUUID != null;
        }

        @Override
        public void tick() {
            Player target = naiad.level().getPlayerByUUID(naiad.victimUUID);
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            naiad.getNavigation().stop();

            // 4.0 squared is 2 blocks.
            if (naiad.distanceToSqr(target) < 4.0) {
                naiad.executeSteal(target);
                // Cleared even when executeSteal took nothing, so each victim gets at most one
                // steal attempt per chase.
                naiad.victimUUID = null;
            } else {
                naiad.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2, target.getZ(), 1.5);
            }
        }
    }

    static class NaiadAIMoveRandomGoal extends Goal {
        private final NaiadEntityMCA naiad;
        public NaiadAIMoveRandomGoal(NaiadEntityMCA entity) { this.naiad = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() {
            // The 1-in-30 roll also decides continuation through the inherited canContinueToUse.
            // The goal usually stops after a tick, while the move control keeps flying to the
            // point start set.
            return naiad.getVillagerBrain().getMoveState() != MoveState.STAY && !naiad.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent() && naiad.getRandom().nextInt(30) == 0;
        }

        @Override
        public void start() {
            RandomSource random = naiad.getRandom();
            // nextInt(12) - 6 gives an offset from -6 to 5, so the range is one block wider toward
            // negative X and Z.
            double x = naiad.getX() + (random.nextInt(12) - 6);
            double z = naiad.getZ() + (random.nextInt(12) - 6);
            BlockPos ground = naiad.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            // Picks a height 1.5 to 4.0 blocks above the first free block of that column.
            naiad.getMoveControl().setWantedPosition(x, ground.getY() + 1.5 + random.nextDouble() * 2.5, z, 0.3);
        }
    }

    private void applyNaiadGenetics() {
        // Both calls are null-guarded because the genetics and traits objects are not assumed to
        // exist yet when spawning.
        if (this.getGenetics() != null) this.getGenetics().setGender(Gender.FEMALE);
        if (this.getTraits() != null) this.getTraits().addTrait(Traits.DWARFISM);
    }

    @Override
    @NotNull
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficultyInstance, MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // Recorded before super so the home point is the spawn position even if the super call
        // moves or changes the entity.
        this.boundOrigin = this.blockPosition();
        this.applyNaiadGenetics();
        return super.finalizeSpawn(level, difficultyInstance, reason, spawnData);
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // Only the side running this entity's AI applies the flight physics; other instances fall
        // back to the inherited travel.
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            // The 0.9 damping caps the speed a constant push from the move control can build up.
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9));
            if (!this.isPassenger()) {
                BlockPos ground = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.blockPosition());
                // Keeps the naiad in a band above the ground. With a heightmap Y of 64 it is
                // pushed up below 65.2 and down above 69.0, by 0.05 per tick.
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

    @Override
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {}

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the MCA villager attributes and overrides health, walking speed and flying
        // speed.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FLYING_SPEED, 1.0D);
    }
}
