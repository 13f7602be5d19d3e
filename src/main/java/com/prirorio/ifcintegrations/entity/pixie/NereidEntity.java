/*
 * Defines a water-bound pixie variant that swims instead of flying, keeps one fixed colour and can
 * be fed until it turns into a NereidEntityMCA. Each tick aiStep applies its own buoyancy and
 * sinking, then on the server either flees a nearby player or drifts idly, while travel turns the
 * resulting velocity into movement with water drag. Feeding in mobInteract draws a random goal
 * count once, counts items toward it and calls transformToMCA when the goal is reached, which
 * spawns the replacement and discards this entity. The feeding counters and flee timer go into the
 * entity's save data, so they survive reloads.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.entity.ai.PixieAIFollowOwnerGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIPickupItemGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIStealGoal;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NereidEntity extends PixieEntity {

    /**
     * Items fed so far, compared against itemsNeededForTransformation on each feed.
     */
    private int transformationProgress = 0;
    /**
     * -1 means no goal has been drawn yet; the first feed replaces it with a value from 10 to 50.
     */
    private int itemsNeededForTransformation = -1;
    /**
     * Ticks of flight left, counted down only while in water on the server and zeroed whenever the
     * nereid leaves water.
     */
    private int fleeTimer = 0;
    /**
     * Main-hand state from the previous in-water server tick, used to start fleeing only on the
     * tick an item first appears in hand, not on every tick it is held.
     */
    private boolean wasHoldingItemLastTick = false;

    public NereidEntity(EntityType<? extends NereidEntity> type, Level worldIn) {
        super(type, worldIn);
        // A zero water malus and a higher walkable malus make the path finder favour routes
        // through water over land.
        this.setPathfindingMalus(PathType.WATER, 0.0F);
        this.setPathfindingMalus(PathType.WALKABLE, 2.0F);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.FLYING_SPEED, 0.8)
                .add(Attributes.MOVEMENT_SPEED, 0.35);
    }

    @Override
    public int getColor() {
        // The colour is pinned to 2 whatever the parent stored, and setColor below ignores its
        // argument, so callers cannot change it.
        return 2;
    }

    @Override
    public void setColor(int color) {
        super.setColor(2);
    }

    @Override
    public SpawnGroupData finalizeSpawn(@NotNull ServerLevelAccessor worldIn, @NotNull DifficultyInstance difficultyIn,
                                        @NotNull MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // Runs after the parent's spawn setup so the fixed colour is the last value written.
        this.setColor(2);
        return data;
    }

    @NotNull
    public ResourceKey<LootTable> getDefaultLootTable() {
        // Uses the regular pixie loot table rather than one of its own.
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    protected void registerGoals() {
        // super.registerGoals is not called, so these six goals are the whole list; lower numbers
        // take priority when goals compete for the same controls.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PixieAIStealGoal(this));
        this.goalSelector.addGoal(2, new PixieAIPickupItemGoal(this, false));
        this.goalSelector.addGoal(3, new PixieAIFollowOwnerGoal(this, 1.0D, 2.0F, 4.0F));
        this.goalSelector.addGoal(5, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(6, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));
    }

    @Override
    public void aiStep() {
        // The parent's AI step runs first, and the lines below reshape the velocity it leaves
        // behind.
        super.aiStep();

        if (this.isInWater()) {
            Vec3 movement = this.getDeltaMovement();
            // Rising speed is cut to 60% before the constant 0.08 sink is added, so an upward
            // drift of 0.5 becomes 0.3 and then 0.22 in one tick, and a still nereid slowly sinks.
            if (movement.y > 0) {
                this.setDeltaMovement(movement.x, movement.y * 0.6, movement.z);
            }
            this.setDeltaMovement(this.getDeltaMovement().add(0, -0.08, 0));
            if (!this.level().isClientSide) {
                boolean hasItem = !this.getItemInHand(InteractionHand.MAIN_HAND).isEmpty();
                // Example: a nereid that picks up an item while swimming gets 200 ticks of flight
                // from that tick; holding the same item afterwards does not restart the count.
                if (hasItem && !wasHoldingItemLastTick) fleeTimer = 200;
                wasHoldingItemLastTick = hasItem;

                if (fleeTimer > 0) {
                    fleeTimer--;
                    handleWaterEscape();
                } else {
                    handleWaterIdle();
                }
            }
        } else {
            // Leaving water cancels any flight in progress; wasHoldingItemLastTick is left as it
            // was, so an item picked up on land starts a flee on the first tick back in water.
            fleeTimer = 0;
            // Out of water, only an airborne nereid gets the 0.08 pull down.
            if (!this.onGround()) {
                this.setDeltaMovement(this.getDeltaMovement().add(0, -0.08, 0));
            }
        }
    }

    /**
     * Pushes the nereid away from the first player found within 10 blocks; with no player nearby
     * it does nothing, though the flee timer still counts down.
     */
    private void handleWaterEscape() {
        List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(10.0));
        if (!nearbyPlayers.isEmpty()) {
            Player firstPlayer = nearbyPlayers.get(0);
            // Example: a nereid at x=5 and a player at x=2 on the same level give the unit
            // direction (1,0,0), and the block 1.2 ahead at x=6.2 is checked for water.
            Vec3 escapeDir = this.position().subtract(firstPlayer.position()).normalize();
            BlockPos futurePos = BlockPos.containing(this.position().add(escapeDir.scale(1.2)));

            if (!this.level().getFluidState(futurePos).is(FluidTags.WATER)) {
                // When that block is not water the direction is turned 90 degrees sideways, so
                // (1,0,0) becomes (0,0.05,1) and the nereid slides along the shore rather than
                // into it.
                escapeDir = new Vec3(-escapeDir.z, 0.05, escapeDir.x);
            }

            double speedMultiplier = 0.28;
            // Only the horizontal parts of the direction are used, each scaled by 0.28, and a
            // fixed 0.02 lift is added on every call.
            this.setDeltaMovement(this.getDeltaMovement().add(escapeDir.x * speedMultiplier, 0.02, escapeDir.z * speedMultiplier));
        }
    }

    /**
     * Adds a tiny push along the current facing plus a random vertical bob, and now and then turns
     * the facing, giving an aimless swim.
     */
    private void handleWaterIdle() {
        if (this.random.nextInt(1) == 0) {
            float yaw = this.getYRot() * ((float)Math.PI / 180F);
            // Horizontal speed lies between 0.01 and 0.02, and the vertical part lies between
            // -0.075 and 0.075 per call.
            double speed = 0.01 + (this.random.nextDouble() * 0.01);
            Vec3 move = new Vec3(-Math.sin(yaw) * speed, (this.random.nextDouble() - 0.5) * 0.15, Math.cos(yaw) * speed);

            // The push is applied only if the point 1.5 steps ahead is water, so this drift does
            // not carry the nereid out of water.
            if (this.level().getFluidState(BlockPos.containing(this.position().add(move.scale(1.5)))).is(FluidTags.WATER)) {
                this.setDeltaMovement(this.getDeltaMovement().add(move));
            }
        }

        // About one tick in fifteen the yaw shifts by a Gaussian amount with a 50-degree standard
        // deviation, which steers the next pushes.
        if (this.random.nextInt(15) == 0) {
            this.setYRot(this.getYRot() + (float)(this.random.nextGaussian() * 50.0));
        }
    }

    @Override
    public void travel(Vec3 travelVector) {
        // In water with AI active, movement uses a flat 0.32 acceleration and 0.85 drag per tick;
        // elsewhere the parent's travel runs unchanged.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.32F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.85D));
            // Body yaw follows the head, so the nereid faces where it looks.
            this.setYRot(this.getYHeadRot());
            // Bumping into a wall adds 0.2 upward, which lets it climb over ledges such as the rim
            // of a pool.
            if (this.horizontalCollision) {
                this.setDeltaMovement(this.getDeltaMovement().add(0, 0.2, 0));
            }
        } else {
            super.travel(travelVector);
        }
    }

    public static boolean checkNereidSpawnRules(EntityType<? extends Mob> entityType, LevelAccessor level,
                                                MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Spawning is allowed exactly where the chosen block holds water; entity type, reason and
        // random are ignored.
        return level.getFluidState(pos).is(FluidTags.WATER);
    }

    public boolean checkSpawnObstruction(LevelReader level) {
        // Only asks whether other entities overlap its box; nothing here looks at fluids, which
        // matters because the spawn rule requires water.
        return level.isUnobstructed(this);
    }

    @Override
    public void baseTick() {
        super.baseTick();
        // Air is refilled after the parent tick has used it, so breath never runs out.
        this.setAirSupply(300);
    }

    /**
     * Water currents do not move it.
     */
    @Override
    public boolean isPushedByFluid() { return false; }

    @Override
    @NotNull
    public InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only the server handles feeding; any stack that is not a transformation item falls
        // through to the jar check and then to the pixie's own interaction.
        if (!this.level().isClientSide && isTransformationItem(stack)) {
            if (itemsNeededForTransformation == -1) {
                // The goal is drawn once, on the first feed: nextInt(41) gives 0 to 40, so between
                // 10 and 50 items are needed.
                itemsNeededForTransformation = 10 + random.nextInt(41);
            }

            // Creative players keep their item, but progress still counts.
            if (!player.isCreative()) stack.shrink(1);
            transformationProgress++;

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5, this.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }

            // Example: with 23 needed, the 23rd item brings progress to 23, 23 >= 23 holds and the
            // nereid transforms; SUCCESS is returned whether or not the goal was reached.
            if (transformationProgress >= itemsNeededForTransformation) {
                transformToMCA();
            }
            return InteractionResult.SUCCESS;
        }

        String itemKey = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // Any item whose registry id contains jar_empty re-applies the fixed colour before the
        // parent handles the interaction.
        if (itemKey.contains("jar_empty")) this.setColor(2);
        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        // Sugar, cake, golden apples and enchanted golden apples are the only items counted toward
        // transformation.
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    /**
     * Replaces this entity with a NereidEntityMCA at the same position and rotation; on a client
     * level nothing happens.
     */
    private void transformToMCA() {
        if (this.level() instanceof ServerLevel serverLevel) {
            NereidEntityMCA mcaEntity = new NereidEntityMCA(ModEntities.NEREID_MCA.get(), this.level());
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            // The replacement is set up with the CONVERSION spawn reason and no group data before
            // it is added to the world.
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);
            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0, 0, 0, 0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            // Discarding comes last because the position, held item and level are still read
            // above.
            this.discard();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // ItemsNeeded is written even while it is -1, which marks that no goal has been drawn.
        compound.putInt("TransformationProgress", transformationProgress);
        compound.putInt("ItemsNeeded", itemsNeededForTransformation);
        compound.putInt("FleeTimer", fleeTimer);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        transformationProgress = compound.getInt("TransformationProgress");
        // A missing ItemsNeeded key also reads as -1, so such saves draw a fresh goal on the next
        // feed; the other two keys fall back to 0 through getInt.
        itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
        fleeTimer = compound.getInt("FleeTimer");
    }
}
