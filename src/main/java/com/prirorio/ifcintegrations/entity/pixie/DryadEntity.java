/*
 * Defines a pixie variant of Ice and Fire's PixieEntity that stays at colour index 3, regenerates,
 * never despawns by distance, points nearby animals at whoever hurts it, and turns into a
 * DryadEntityMCA villager once fed enough items. Feeding runs through mobInteract on the server.
 * The first accepted item rolls how many items are needed, each item raises a counter, and
 * reaching the count calls transformToMCA, which spawns the replacement and removes this entity.
 * Both counters are written to and read from NBT, so feeding progress survives reloads.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafParticles;
import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.List;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DryadEntity extends PixieEntity {
    /**
     * The three values go into the velocity arguments of addParticle for each client-side dust
     * particle in aiStep.
     */
    public static final float[] DRYAD_PARTICLE_RGB = {0.2F, 0.8F, 0.2F};
    /**
     * Accepted items fed so far; compared against itemsNeededForTransformation after each feeding.
     */
    private int transformationProgress = 0;
    /**
     * Number of items required to transform; -1 means not yet rolled, and the first accepted item
     * replaces it with a value from 10 to 50.
     */
    private int itemsNeededForTransformation = -1;

    public DryadEntity(EntityType<? extends DryadEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    /**
     * Uses the same health, walking speed and flying speed that the villager form's
     * createAttributes adds, here on top of the plain mob attributes.
     */
    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.25D)
            .add(Attributes.FLYING_SPEED, 0.6D);
    }

    /**
     * Reports colour 3 whatever the parent class stored, and setColor below ignores its argument,
     * so no caller can move it off that value.
     */
    @Override
    public int getColor() { return 3; }

    @Override
    public void setColor(int color) { super.setColor(3); }

    /**
     * Lets the parent finish its spawn setup, sets colour 3 afterwards, and returns the parent's
     * group data unchanged.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn, MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        this.setColor(3);
        return data;
    }

    /**
     * Reuses the Ice and Fire pixie loot table, so this entity drops what a pixie drops.
     */
    @Override
    public @NotNull ResourceKey<LootTable> getDefaultLootTable() {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide && this.tickCount % 20 == 0) {
            // A 50-tick effect renewed every 20 ticks never lapses, and Regeneration I heals each
            // time it is back at 50. Both false flags hide its particles and icon.
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 50, 0, false, false));
        }
        // Runs on every client tick, so each visible dryad adds one pixie dust particle per tick
        // at a random point in its box.
        if (this.level().isClientSide) {
            this.level().addParticle(
                IafParticles.PIXIE_DUST.get(),
                this.getRandomX(0.5D), this.getRandomY(), this.getRandomZ(0.5D),
                DRYAD_PARTICLE_RGB[0], DRYAD_PARTICLE_RGB[1], DRYAD_PARTICLE_RGB[2]
            );
        }
    }

    /**
     * On the server, a transformation item is consumed and counted, and the result is SUCCESS
     * without reaching the parent interaction. Any other item, and every interaction on the
     * client, goes on to the pixie's own handling.
     */
    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (!this.level().isClientSide && isTransformationItem(stack)) {
            // Rolled once, on the first feeding: nextInt(41) yields 0 to 40, so a roll of 0 needs
            // 10 items and a roll of 40 needs 50.
            if (itemsNeededForTransformation == -1) {
                itemsNeededForTransformation = 10 + this.random.nextInt(41);
            }

            // Creative players feed without losing the item, but the feeding still counts.
            if (!player.isCreative()) stack.shrink(1);
            transformationProgress++;

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5, this.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }

            // With a need of 10, the tenth accepted item brings progress to 10 and triggers the
            // change.
            if (transformationProgress >= itemsNeededForTransformation) {
                this.transformToMCA();
            }
            return InteractionResult.SUCCESS;
        }

        // Any item whose registry id contains jar_empty sets the colour to 3 before the pixie
        // handling runs.
        String itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (itemKey.contains("jar_empty")) this.setColor(3);

        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        // Enchanted golden apples are also accepted as transformation items
        return stack.is(net.minecraft.world.item.Items.SUGAR) || stack.is(net.minecraft.world.item.Items.CAKE) || stack.is(net.minecraft.world.item.Items.GOLDEN_APPLE) || stack.is(net.minecraft.world.item.Items.ENCHANTED_GOLDEN_APPLE);
    }

    /**
     * Acts only on a server level; on the client nothing happens. The replacement takes this
     * entity's position and facing. It is finalized as a CONVERSION spawn with no group data, so
     * its own finalizeSpawn setup applies, and it is added to the level before this entity is
     * discarded.
     */
    private void transformToMCA() {
        if (this.level() instanceof ServerLevel serverLevel) {
            DryadEntityMCA mcaEntity = new DryadEntityMCA(com.prirorio.ifcintegrations.registry.ModEntities.DRYAD_MCA.get(), this.level());

            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);

            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0, 0, 0, 0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            this.discard();
        }
    }

    /**
     * Only a hit that landed and came from a living entity, on the server, makes every Animal
     * within 16 blocks of the bounding box on each side target that attacker; the parent's result
     * is returned unchanged.
     */
    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        boolean wasHurt = super.hurt(source, amount);
        if (wasHurt && !this.level().isClientSide && source.getEntity() instanceof net.minecraft.world.entity.LivingEntity attacker) {
            net.minecraft.world.phys.AABB area = this.getBoundingBox().inflate(16.0D);
            List<net.minecraft.world.entity.animal.Animal> nearbyAnimals = this.level().getEntitiesOfClass(net.minecraft.world.entity.animal.Animal.class, area);
            for (net.minecraft.world.entity.animal.Animal animal : nearbyAnimals) animal.setTarget(attacker); 
        }
        return wasHurt;
    }

    /**
     * Never despawns for being far from players, so feeding progress is not lost that way.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.transformationProgress = compound.getInt("TransformationProgress");
        // A save without ItemsNeeded restores -1, so the count is rolled again on the next
        // feeding; a missing TransformationProgress reads as 0.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
    }
}
