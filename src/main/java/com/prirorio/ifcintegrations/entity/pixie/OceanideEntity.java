/*
 * Ice and Fire pixie variant pinned to color 2, whatever color spawning or interaction code tries
 * to set, and sharing the base pixie loot table. On the server, feeding it sugar, cake or golden
 * apples raises a progress count toward a per-entity random target of 10 to 50. Once the target is
 * met, an MCA oceanide takes its place at the same spot and its held item drops. A clone flag
 * makes any hit remove the entity with a splash instead of dealing damage. Progress, target and
 * clone flag persist in NBT.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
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

/**
 * Builds on the Ice and Fire pixie, so any behaviour not overridden here comes from PixieEntity.
 */
public class OceanideEntity extends PixieEntity {
    /**
     * Los señuelos que deja la oceánide MCA al robar: se deshacen en agua al primer golpe.
     */
    private boolean isClone = false;
    /**
     * Treats fed so far, checked against the target after each treat.
     */
    private int transformationProgress = 0;
    /**
     * -1 means no target has been rolled yet; the first treat rolls it, and the value is then
     * kept, including across save and load.
     */
    private int itemsNeededForTransformation = -1;

    public OceanideEntity(EntityType<? extends OceanideEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.MOVEMENT_SPEED, 0.4D).add(Attributes.FLYING_SPEED, 1.2D);
    }

    @Override
    public int getColor() {
        // Returns 2 regardless of the stored value.
        return 2;
    }

    @Override
    public void setColor(int color) {
        // The requested color is discarded and 2 is stored, so any parent code that sets a color
        // leaves the stored value at 2.
        super.setColor(2);
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(@NotNull ServerLevelAccessor worldIn, @NotNull DifficultyInstance difficultyIn, @NotNull MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // setColor ignores its argument anyway, so this stores 2 again after the parent's spawn
        // setup.
        this.setColor(2);
        return data;
    }

    public @NotNull ResourceKey<LootTable> getDefaultLootTable() {
        // Points at Ice and Fire's plain pixie loot table rather than a table of its own.
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    public void setAsClone(boolean clone) {
        this.isClone = clone;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // Clones vanish only on the server; on the client the call continues to normal hurt
        // handling. Returning true reports the hit as landed, and 10 splash particles spread 0.2
        // around the body.
        if (this.isClone && !this.level().isClientSide) {
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.SPLASH, this.getX(), this.getY() + 0.5, this.getZ(), 10, 0.2, 0.2, 0.2, 0.1);
            }
            this.discard();
            return true;
        }
        return super.hurt(source, amount);
    }

    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // This branch runs only on the server; on the client a treat continues to the jar check
        // and the parent interaction below.
        if (!level().isClientSide && isTransformationItem(stack)) {
            // The number of treats required is rolled once, between 10 and 50
            if (itemsNeededForTransformation == -1) {
                // nextInt(41) yields 0 to 40, so a roll of 17 sets a target of 27 treats.
                itemsNeededForTransformation = random.nextInt(41) + 10;
            }

            // Players in creative mode keep the treat.
            if (!player.isCreative()) {
                stack.shrink(1);
            }

            transformationProgress++;

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5, this.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }

            // With a target of 27, the 27th treat triggers the conversion; using >= also converts
            // when a loaded progress already exceeds the target.
            if (transformationProgress >= itemsNeededForTransformation) {
                this.transformToMCA();
            }

            // Treats return here on the server, so super.mobInteract is not called for them.
            return InteractionResult.SUCCESS;
        }

        // The item's registry id as text, used for the substring check below.
        String itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // Any item whose registry id contains "jar_empty" forces color 2 before the normal
        // interaction runs.
        if (itemKey.contains("jar_empty")) {
            this.setColor(2);
        }
        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        // Only these four items advance the transformation.
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    private void transformToMCA() {
        // Runs only in a ServerLevel; elsewhere nothing happens and the pixie stays.
        if (this.level() instanceof ServerLevel serverLevel) {
            OceanideEntityMCA mcaEntity = new OceanideEntityMCA(ModEntities.OCEANIDE_MCA.get(), this.level());
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            // The CONVERSION reason and the local difficulty at this block are passed so the new
            // entity runs its spawn setup as a converted mob, with no spawn data.
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);
            // The new entity is added before this one is discarded, after moveTo has copied
            // position and rotation onto it.
            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0, 0, 0, 0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            // Removes the pixie after its item drops; progress and target are not passed to the
            // new entity.
            this.discard();
        }
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
        // Storing the clone flag keeps a reloaded decoy breaking on the first hit.
        compound.putBoolean("IsClone", this.isClone);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.transformationProgress = compound.getInt("TransformationProgress");
        // When the ItemsNeeded key is missing, -1 is used so the target is rolled on the next
        // treat; getInt alone would give 0, and a target of 0 would convert on the first treat.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
        // A tag with no IsClone key reads as false, so the entity loads as a normal oceanide.
        this.isClone = compound.getBoolean("IsClone");
    }
}
