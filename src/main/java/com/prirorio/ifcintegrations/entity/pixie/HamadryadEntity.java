/*
 * Defines a pixie, built on PixieEntity, that refuses all damage and is tied to the place where it
 * spawned or first ticked. It dies once no log block remains near that place. Every 40 server
 * ticks aiStep runs checkTreeConnection, the only code that sets the flag that lets hurt pass
 * damage on. Feeding it sugar, cake or golden apples counts toward a randomly rolled target, and
 * reaching that target replaces this entity with a HamadryadEntityMCA at the same spot. The bound
 * origin and the feeding progress go into save data, so both survive reloads.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafParticles;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HamadryadEntity extends PixieEntity {
    /**
     * Centre of the log search box. It is set at spawn, by the first tree check if still unset, or
     * from save data.
     */
    private BlockPos boundOrigin;
    private boolean isBound = false;
    /**
     * Once true, hurt stops refusing damage. Only checkTreeConnection sets it.
     */
    private boolean isDyingFromTreeLoss = false;

    /**
     * Passed as the last three arguments of addParticle for each client-side pixie dust particle
     * in aiStep.
     */
    public static final float[] HAMADRYAD_PARTICLE_RGB = { 0.4F, 0.6F, 0.1F };

    /**
     * Items fed so far, compared with itemsNeededForTransformation after each feeding.
     */
    private int transformationProgress = 0;
    /**
     * -1 means not yet rolled, and the first feeding rolls it.
     */
    private int itemsNeededForTransformation = -1;

    public HamadryadEntity(EntityType<? extends HamadryadEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.5D);
    }

    @Override
    public @NotNull ResourceKey<LootTable> getDefaultLootTable() {
        // Uses the pixie loot table from the iceandfire namespace, so drops match a plain pixie.
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Every damage source is refused with false until the tree is gone. After that, damage
        // takes the normal PixieEntity path.
        if (this.isDyingFromTreeLoss) {
            return super.hurt(source, amount);
        }
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The block scan runs on the server only, on tickCount 0, 40, 80 and so on.
        if (!this.level().isClientSide && this.tickCount % 40 == 0) {
            checkTreeConnection();
        }
        // On the client, one particle spawns per tick at a random point in the entity's box.
        if (this.level().isClientSide) {
            this.level().addParticle(IafParticles.PIXIE_DUST.get(),
                    this.getRandomX(0.5D), this.getRandomY(), this.getRandomZ(0.5D),
                    HAMADRYAD_PARTICLE_RGB[0], HAMADRYAD_PARTICLE_RGB[1], HAMADRYAD_PARTICLE_RGB[2]);
        }
    }

    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only the server counts feedings. On the client this branch is skipped and the
        // interaction falls through to PixieEntity.
        if (!this.level().isClientSide && isTransformationItem(stack)) {
            if (this.itemsNeededForTransformation == -1) {
                // nextInt(41) gives 0 to 40, so between 10 and 50 items are needed. The number is
                // rolled once and kept in save data.
                this.itemsNeededForTransformation = this.random.nextInt(41) + 10;
            }
            // Creative players feed without using up the stack.
            if (!player.isCreative())
                stack.shrink(1);
            this.transformationProgress++;

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5,
                        this.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0f, 1.5f);
            }

            // This is checked after the increment. With a need of 10, the tenth item converts it,
            // and the stack has already lost that item.
            if (this.transformationProgress >= this.itemsNeededForTransformation) {
                transformToMCA();
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) ||
                stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    private void transformToMCA() {
        // Runs only on a server level. Elsewhere nothing happens and this entity stays.
        if (this.level() instanceof ServerLevel serverLevel) {
            HamadryadEntityMCA mcaEntity = new HamadryadEntityMCA(ModEntities.HAMADRYAD_MCA.get(), this.level());

            // The position is copied before finalizeSpawn, because HamadryadEntityMCA binds its
            // tree origin to its own block position there.
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()),
                    MobSpawnType.CONVERSION, null);

            // The new entity joins the world only after finalizeSpawn has set it up.
            this.level().addFreshEntity(mcaEntity);

            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(),
                    1, 0.0, 0.0, 0.0, 0.0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);

            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            // It is discarded rather than killed, so no death handling runs for the old form.
            this.discard();
        }
    }

    /**
     * Binds to the current block if no origin exists yet. It then scans the inclusive box that
     * reaches 11 blocks each way on X, 9 on Z, and from 1 below to 20 above the origin. That is 23
     * × 22 × 19 = 9,614 positions, and the scan stops at the first block tagged as a log.
     */
    private void checkTreeConnection() {
        if (boundOrigin == null) {
            boundOrigin = this.blockPosition();
            isBound = true;
        }
        boolean treeStillExists = false;
        for (BlockPos pos : BlockPos.betweenClosed(boundOrigin.offset(-11, -1, -9),
                boundOrigin.offset(11, 20, 9))) {
            if (this.level().getBlockState(pos).is(BlockTags.LOGS)) {
                treeStillExists = true;
                break;
            }
        }
        if (!treeStillExists && isBound) {
            // The flag is raised before hurt is called, so the 100 magic damage is not refused.
            // That is well above the 24 max health from bakeAttributes.
            this.isDyingFromTreeLoss = true;
            this.hurt(this.damageSources().magic(), 100.0F);
        }
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Origin keys are written only when an origin exists, and readAdditionalSaveData checks
        // BoundX to tell.
        if (boundOrigin != null) {
            compound.putInt("BoundX", boundOrigin.getX());
            compound.putInt("BoundY", boundOrigin.getY());
            compound.putInt("BoundZ", boundOrigin.getZ());
        }
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("BoundX")) {
            boundOrigin = new BlockPos(compound.getInt("BoundX"),
                    compound.getInt("BoundY"), compound.getInt("BoundZ"));
            isBound = true;
        }
        this.transformationProgress = compound.getInt("TransformationProgress");
        // A missing key maps to -1, not the 0 that getInt would give. With 0, the first feeding
        // would already meet the need and convert at once.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded")
                ? compound.getInt("ItemsNeeded")
                : -1;
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor worldIn,
            DifficultyInstance difficultyIn,
            MobSpawnType reason,
            @Nullable
            SpawnGroupData spawnDataIn) {
        // The spawn position becomes the tree origin before the parent call runs.
        this.boundOrigin = this.blockPosition();
        this.isBound = true;
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // Set after the parent, which picks a random colour.
        this.setColor(1);
        return data;
    }
}
