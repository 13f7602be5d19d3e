/*
 * A pixie variant locked to colour 1. On the server it reacts to picking up an item by raising
 * three drifting vortices that lift and then fling nearby players. After enough sugar, cake or
 * golden apples it turns into a SylphEntityMCA. aiStep watches the main hand every tick and starts
 * a 20-tick delay when the hand goes from empty to holding; that delay fills the vortex list, and
 * updateVortices moves, draws and applies each vortex until it expires. mobInteract counts feeding
 * items against a randomly drawn target kept in save data and calls transformToMCA once the target
 * is reached.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.entity.ai.PixieAIFleeGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIFollowOwnerGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIMoveRandomGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIPickupItemGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIStealGoal;
import com.iafenvoy.iceandfire.registry.IafParticles;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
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
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class SylphEntity extends PixieEntity {
    /**
     * Holds the previous tick's main-hand state, so the delay starts only on the change from empty
     * to holding, not on every tick an item is held.
     */
    private boolean wasHoldingItemLastTick = false;
    /**
     * initVortices fills this list and updateVortices drains it as entries expire; it is never
     * written to save data, so reloading drops running vortices.
     */
    private final List<VortexPoint> activeVortices = new ArrayList<>();
    /**
     * Ticks left before initVortices runs; 0 means nothing is pending.
     */
    private int spawnDelay = 0;

    private int transformationProgress = 0;
    /**
     * A value of -1 means no target has been drawn yet; the first feeding item replaces it with a
     * number from 10 to 50.
     */
    private int itemsNeededForTransformation = -1;

    public SylphEntity(EntityType<? extends SylphEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FLYING_SPEED, 0.8D);
    }

    /**
     * The getter ignores the stored colour and the setter discards its argument, so every path
     * reports or stores colour 1.
     */
    @Override
    public int getColor() {
        return 1;
    }

    @Override
    public void setColor(int color) {
        super.setColor(1);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn, MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // Writes colour 1 again after the parent's spawn setup, so the stored colour is 1 whatever
        // that setup assigned.
        this.setColor(1);
        return data;
    }

    @Override
    @NotNull
    public ResourceKey<LootTable> getDefaultLootTable() {
        // Reuses the plain pixie loot table instead of one of its own.
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide) {
            boolean isHoldingItem = !this.getItemInHand(InteractionHand.MAIN_HAND).isEmpty();

            // Runs only on the rising edge, so a new pickup while a countdown runs restarts it at
            // 20.
            if (isHoldingItem && !wasHoldingItemLastTick) {
                this.spawnDelay = 20;
                this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.5F);
            }
            wasHoldingItemLastTick = isHoldingItem;

            // The counter is decremented on the pickup tick too, so 20 reaches 1 eighteen ticks
            // later and initVortices runs then; the next tick takes it to 0 and the countdown
            // stops.
            if (this.spawnDelay > 0) {
                this.spawnDelay--;
                if (this.spawnDelay == 1) initVortices();
            }

            if (!this.activeVortices.isEmpty()) {
                updateVortices();
            }
        }
    }

    @Override
    @NotNull
    public InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (!this.level().isClientSide && this.isTransformationItem(stack)) {
            // The target is drawn on the first feed and then saved, so later feeds use the same
            // number; nextInt(41)+10 gives 10 to 50.
            if (this.itemsNeededForTransformation == -1) {
                this.itemsNeededForTransformation = this.random.nextInt(41) + 10;
            }

            // Creative players feed without losing the item.
            if (!player.isCreative()) stack.shrink(1);
            this.transformationProgress++;

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5D, this.getZ(), 5, 0.2D, 0.2D, 0.2D, 0.1D);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }

            // With a target of 12, the twelfth feed transforms the sylph. Returning SUCCESS skips
            // the pixie's own interaction for feeding items.
            if (this.transformationProgress >= this.itemsNeededForTransformation) {
                this.transformToMCA();
            }
            return InteractionResult.SUCCESS;
        }

        // Any other item goes to the pixie handling; an item whose registry id contains
        // "jar_empty" first forces colour 1 again.
        String itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (itemKey.contains("jar_empty")) this.setColor(1);
        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    private void transformToMCA() {
        if (this.level() instanceof ServerLevel serverLevel) {
            // The replacement copies this entity's position and rotation and is set up as a
            // CONVERSION spawn before it is added to the world.
            SylphEntityMCA mcaEntity = new SylphEntityMCA(ModEntities.SYLPH_MCA.get(), this.level());
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());

            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);

            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1D, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            // Discarded only after the held item has been dropped, so that item stays in the
            // world.
            this.discard();
        }
    }

    private void initVortices() {
        this.activeVortices.clear();
        // Spawn 3 vortices at this position, heading out 120 degrees apart
        for (int i = 0; i < 3; i++) {
            // Gives angles of 0, 2π/3 and 4π/3, and each vortex lives for 300 ticks.
            double startAngle = i * (2.0 * Math.PI / 3.0);
            this.activeVortices.add(new VortexPoint(this.position(), 300, startAngle));
        }
        this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 0.5F);
    }

    private void updateVortices() {
        // Entries are pruned before the loop, so a vortex that reaches 0 during this call is
        // removed on the next call.
        this.activeVortices.removeIf(v -> v.ticksLeft <= 0);
        ServerLevel serverLevel = (this.level() instanceof ServerLevel) ? (ServerLevel) this.level() : null;

        for (VortexPoint vortex : this.activeVortices) {
            // Decremented first, so the logic below sees 299 down to 0.
            vortex.ticksLeft--;

            // MOVEMENT: Swirling drift, bouncing back off non-air blocks
            double drift = Math.sin(this.tickCount * 0.15) * 0.25;
            // The drift lies between -0.25 and 0.25 and uses the entity's tickCount, so every
            // vortex speeds up and slows down together, between 0.10 and 0.60 blocks per tick.
            double moveX = Math.cos(vortex.baseAngle) * (0.35 + drift);
            double moveZ = Math.sin(vortex.baseAngle) * (0.35 + drift);

            Vec3 nextPosVec = vortex.pos.add(moveX, 0, moveZ);
            BlockPos nextPos = BlockPos.containing(nextPosVec);
            // Only the horizontal target block is checked, and y never changes. A blocked vortex
            // stays where it is this tick and turns about 180° plus up to ±0.5 rad of random
            // spread.
            if (!this.level().getBlockState(nextPos).isAir()) {
                vortex.baseAngle += Math.PI + (random.nextDouble() - 0.5);
            } else {
                vortex.pos = nextPosVec;
            }

            // VISUALS: Tornado funnel widening with height
            if (serverLevel != null) {
                // Twelve particle rings rise 0.55 apart, up to 6.05 high; their radius grows with
                // the square of the ring index, from 0.2 to about 3.56 at the top ring.
                for (int i = 0; i < 12; i++) {
                    float ratio = (float)i / 12;
                    double radius = 0.2 + (ratio * ratio * 4.0);
                    double angle = (this.tickCount * 0.45) + (i * 0.6);
                    double px = vortex.pos.x + Math.cos(angle) * radius;
                    double pz = vortex.pos.z + Math.sin(angle) * radius;
                    double py = vortex.pos.y + (i * 0.55);

                    serverLevel.sendParticles(ParticleTypes.CLOUD, px, py, pz, 1, 0.05, 0.05, 0.05, 0.01);
                    // Frost particles are added on every third tick only.
                    if (this.tickCount % 3 == 0) {
                        serverLevel.sendParticles(IafParticles.DRAGON_FROST.get(), px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
                    }
                }
            }

            // ENTITY EFFECTS on players inside the vortex
            AABB vortexBox = AABB.ofSize(vortex.pos.add(0, 3.0, 0), 5.5, 7.0, 5.5);
            // The box is 5.5 wide and 7 tall, centred 3 above the vortex, so it reaches from 0.5
            // below the vortex to 6.5 above it.
            List<Player> players = this.level().getEntitiesOfClass(Player.class, vortexBox);

            for (Player p : players) {
                Vec3 diff = vortex.pos.subtract(p.position());

                // Above 15 ticks left players are lifted, at exactly 15 they are released once,
                // and below 15 the vortex only draws particles.
                if (vortex.ticksLeft > 15) {
                    // LIFTING PHASE: spin around the center, rise and get pulled inward
                    double heightFactor = (p.getY() - vortex.pos.y) * 0.12;
                    // (-diff.z, diff.x) is perpendicular to the horizontal offset, which spins the
                    // player around the centre. The upward part grows 0.12 per block above the
                    // vortex, and the whole vector is scaled to length 0.6.
                    Vec3 rot = new Vec3(-diff.z, 0.22 + heightFactor, diff.x).normalize().scale(0.60);

                    // The velocity builds up tick by tick on top of the existing motion, plus a
                    // pull of 0.25 toward the centre.
                    p.setDeltaMovement(p.getDeltaMovement().add(rot).add(diff.normalize().scale(0.25)));

                    if (this.tickCount % 25 == 0) {
                        // Sends the action-bar message once every 25 ticks rather than every tick.
                        p.displayClientMessage(Component.translatable("entity.ifcintegrations.sylph.vortex"), true);
                    }
                } else if (vortex.ticksLeft == 15) {
                    // THE RELEASE: fling the player outward and upward
                    p.setDeltaMovement(p.position().subtract(vortex.pos).normalize().add(0, 1.6, 0).scale(2.8));
                    this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
                }
                // Marks the player so the server sends the changed velocity to the client; without
                // this, player motion set here would not reach the client.
                p.hurtMarked = true;
            }
        }
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PixieAIFollowOwnerGoal(this, 1.0D, 2.0F, 4.0F));
        this.goalSelector.addGoal(2, new PixieAIPickupItemGoal(this, false));
        // The flee goal takes a predicate that accepts every player within 15 blocks.
        this.goalSelector.addGoal(2, new PixieAIFleeGoal(this, Player.class, 15F, entity -> true));
        this.goalSelector.addGoal(2, new PixieAIStealGoal(this));
        this.goalSelector.addGoal(3, new PixieAIMoveRandomGoal(this));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Saves both counters so the transformation target and progress survive reloads.
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.transformationProgress = compound.getInt("TransformationProgress");
        // Older saves without the key get -1, so a new target is drawn; a missing progress key
        // reads as 0.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
    }

    public static boolean checkSylphSpawnRules(EntityType<? extends Mob> entityType, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Rejects 99 rolls out of 100, so only about 1% of attempts go on to the position check.
        if (random.nextInt(100) >= 1) return false;
        // Also requires a height above 100 and a raw brightness above 8.
        return pos.getY() > 100 && level.getRawBrightness(pos, 0) > 8;
    }

    /**
     * A mutable holder that updateVortices changes in place each tick.
     */
    private static class VortexPoint {
        public Vec3 pos;
        public int ticksLeft;
        public double baseAngle;

        public VortexPoint(Vec3 pos, int ticksLeft, double baseAngle) {
            this.pos = pos;
            this.ticksLeft = ticksLeft;
            this.baseAngle = baseAngle;
        }
    }
}
