/*
 * A villager-based gorgon that is kept female and given the visible name Medusa on spawn. It
 * petrifies any nearby creature whose gaze meets hers, not only her current target. On each server
 * tick, aiStep lowers playerStatueCooldown and scans living entities near her, skipping herself,
 * gorgons of both kinds, statues, and creative or spectator players. It calls startStoneAttack for
 * the first eligible one that is looking at her. startStoneAttack replaces the victim with a
 * statue and resets the cooldown to 80, which blocks the rest of that tick's scan. The synced
 * IS_ANGRY flag is set while she has a target and for 40 ticks after an attack.
 */
package com.prirorio.ifcintegrations.entity;

import java.util.List;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MCA-style gorgon (human look + gorgon behaviour).
 */

public class MCGorgonMCAEntity extends VillagerEntityMCA {
    /**
     * Synced anger flag, defined with a default of false in defineSynchedData and rewritten on
     * every server tick by aiStep.
     */
    private static final EntityDataAccessor<Boolean> IS_ANGRY = SynchedEntityData.defineId(MCGorgonMCAEntity.class,
            EntityDataSerializers.BOOLEAN);
    /**
     * Ticks until the next petrification, where 0 means ready. It is set to 80 by startStoneAttack
     * and lowered by one per server tick.
     */
    private int playerStatueCooldown = 0;

    public MCGorgonMCAEntity(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // Female is passed to the parent constructor and is also written directly to the genetics.
        super((EntityType) type, level, Gender.FEMALE);
        this.getGenetics().setGender(Gender.FEMALE);
    }

    @Override
    @NotNull
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnDataIn) {
        // Ensure female
        this.getGenetics().setGender(Gender.FEMALE);
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // reinforce in case VillagerEntityMCA changed it internally
        this.getGenetics().setGender(Gender.FEMALE);

        // The name is set only when the spawn is finalized, and setCustomNameVisible makes it show
        // even when nobody is looking at her.
        this.setCustomName(Component.literal("Medusa"));
        this.setCustomNameVisible(true);
        return data;
    }

    @Override
    public void setAge(int age) {
        super.setAge(age);
        // idempotent reinforcement
        if (this.getGenetics() != null) {
            this.getGenetics().setGender(Gender.FEMALE);
        }
    }

    /**
     * Starts from the villager attribute set, raises health to 100 and attack to 4, and uses the
     * same scale and follow range as the monster gorgon.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.SCALE, 0.85D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IS_ANGRY, false);
    }

    @Override
    public void aiStep() {
        super.aiStep();

        if (!this.level().isClientSide) {
            if (playerStatueCooldown > 0)
                playerStatueCooldown--;

            // Gaze check for nearby living entities like IAF gorgon
            List<LivingEntity> nearby = this.level()
                    .getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(8.0D));
            // The search box extends 8 blocks beyond her bounding box on every side, so her reach
            // is a box, not a sphere.
            for (LivingEntity victim : nearby) {
                if (victim == this)
                    continue;
                // Skipping other gorgons and existing statues means no gorgon petrifies another
                // and no statue is petrified twice.
                if (victim instanceof MCGorgonMCAEntity || victim instanceof MCGorgonEntity
                        || victim instanceof StoneStatueEntity)
                    continue;
                // Creative and spectator players are skipped entirely, unlike the monster gorgon,
                // which still places a statue of a creative player.
                if (victim instanceof Player p && (p.isCreative() || p.isSpectator()))
                    continue;

                // Example: if two victims stare at her in the same tick, the first in list order
                // is petrified and the cooldown jumps to 80. The second is spared until the
                // cooldown is back at 0.
                if (isLookingAtEachOther(this, victim) && playerStatueCooldown == 0 && !isBlindfolded(victim)) {
                    startStoneAttack(victim);
                }
            }

            // Combat/angry state
            setAngry(this.getTarget() != null || playerStatueCooldown > 40);
        }
    }

    /**
     * Same steps as the monster gorgon: a statue in the victim's pose, 1000 magic damage to a
     * non-creative player, and removal of any other victim. The cooldown is reset to 80 even when
     * no statue could be built.
     */
    public void startStoneAttack(LivingEntity target) {
        this.playSound(IafSounds.GORGON_ATTACK.get(), 1.0F, 1.0F);
        if (!this.level().isClientSide) {
            StoneStatueEntity statue = StoneStatueEntity.buildStatueEntity(target);
            if (statue != null) {
                statue.moveTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), target.getXRot());
                statue.setYBodyRot(target.yBodyRot);
                statue.setYHeadRot(target.getYHeadRot());
                this.level().addFreshEntity(statue);
                if (target instanceof Player player) {
                    if (!player.isCreative())
                        player.hurt(this.damageSources().magic(), 1000F);
                } else if (!(target instanceof Player)) {
                    target.discard();
                }
            }
            playerStatueCooldown = 80;
        }
    }

    private boolean isLookingAtEachOther(LivingEntity gorgon, LivingEntity target) {
        Vec3 targetView = target.getViewVector(1.0F).normalize();
        Vec3 toGorgon = new Vec3(gorgon.getX() - target.getX(), gorgon.getEyeY() - target.getEyeY(),
                gorgon.getZ() - target.getZ());
        // The value is the cosine of the angle between the victim's view and the direction to the
        // gorgon's eyes. A value above 0.4 means within about 66 degrees, and only counts when no
        // block stands between them.
        double cosine = targetView.dot(toGorgon.normalize());
        return cosine > 0.4D && target.hasLineOfSight(gorgon);
    }

    public boolean isBlindfolded(LivingEntity entity) {
        return entity.hasEffect(MobEffects.BLINDNESS);
    }

    // IS_ANGRY setter
    public void setAngry(boolean angry) {
        this.entityData.set(IS_ANGRY, angry);
    }

    /**
     * Unlike the monster gorgon, this reflects only the synced flag and not the arm swing.
     */
    public boolean isAngry() {
        return this.entityData.get(IS_ANGRY);
    }

    @Override
    public boolean doHurtTarget(Entity entityIn) {
        // Poison II for 100 ticks and the witch death sound follow only a landed hit on a living
        // entity. The return value is always the parent's result.
        boolean hurt = super.doHurtTarget(entityIn);
        if (hurt) {
            if (entityIn instanceof LivingEntity) {
                ((LivingEntity) entityIn).addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
                playSound(SoundEvents.WITCH_DEATH, 1.0F, 1.0F);
            }
        }
        return hurt;
    }

    @Nullable
    public SoundEvent getDeathSound() {
        // Uses the vanilla witch death sound rather than a gorgon sound.
        return SoundEvents.WITCH_DEATH;
    }

    @Nullable
    @Override
    protected ResourceKey<LootTable> getDefaultLootTable() {
        // Drops come from the same iceandfire:entities/gorgon loot table as the monster gorgon.
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/gorgon"));
    }
}
