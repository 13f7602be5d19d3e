/*
 * A hostile monster that turns the creature it is targeting into a stone statue when their gazes
 * meet, and otherwise fights in melee with a poisoning hit. On each server tick, aiStep counts
 * playerStatueCooldown down and checks the current target for blindness and mutual gaze through
 * isLookingAtEachOther. When the cooldown is zero, it calls startStoneAttack. It publishes the
 * outcome through the synced IS_ANGRY flag, which clients read via isAngry. startStoneAttack
 * places a statue in the victim's pose, removes or kills the victim, and resets the cooldown to 80
 * ticks. The cooldown is stored in the entity's saved data, so a reload keeps it.
 */
package com.prirorio.ifcintegrations.entity;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.entity.ai.MCGorgonStareAttackGoal;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

public class MCGorgonEntity extends Monster {
    /**
     * Synced boolean, registered with a default of false in defineSynchedData and rewritten on
     * every server tick by aiStep through setAngry.
     */
    private static final EntityDataAccessor<Boolean> IS_ANGRY = SynchedEntityData.defineId(MCGorgonEntity.class,
            EntityDataSerializers.BOOLEAN);

    /**
     * Ticks left before another petrification may happen, where 0 means ready. startStoneAttack
     * sets it to 80 and aiStep lowers it by one per server tick, so attacks are at least 80 ticks
     * apart. While it is above 60 (80 down to 61, the first 20 ticks after an attack) the gorgon
     * counts as angry.
     */
    private int playerStatueCooldown = 0;

    public MCGorgonEntity(EntityType<? extends Monster> type, Level worldIn) {
        super(type, worldIn);
    }

    /**
     * Health 100 and attack 2 are added on top of the monster defaults. Scale 0.85 shrinks the
     * body, and follow range 32 limits how far away a target is tracked.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.SCALE, 0.85D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Must be defined after the parent's entries so that entityData get and set on IS_ANGRY
        // work. It starts as not angry.
        builder.define(IS_ANGRY, false);
    }

    @Nullable
    @Override
    protected ResourceKey<LootTable> getDefaultLootTable() {
        // Drops come from the loot table at iceandfire:entities/gorgon.
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/gorgon"));
    }

    @Override
    public void die(DamageSource damageSource) {
        // Clears both last-attacker records on the server before the parent death logic runs, so
        // that logic sees no player or mob as the killer.
        if (!this.level().isClientSide) {
            this.setLastHurtByPlayer(null);
            this.setLastHurtByMob(null);
        }
        super.die(damageSource);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same controls. Floating comes first, then
        // the stare attack at 3 ahead of melee at 4, and wandering and looking around run only
        // when nothing higher is active.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(3, new MCGorgonStareAttackGoal(this, 1.0D, 15.0F));
        this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.2D, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Retaliation against whatever hurt it comes first, then the nearest player. The true flag
        // requires the target to be visible.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Custom target for non-gorgons that are not statues
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true,
                (entity) -> entity instanceof LivingEntity && !(entity instanceof MCGorgonEntity)
                        && !(entity instanceof StoneStatueEntity) && entity.isAlive()));
    }

    /**
     * Turns a mob's head toward this gorgon's eyes using that mob's own head-turn limits. Entities
     * that are not a Mob, such as players, are left unchanged.
     */
    public void forcePreyToLook(LivingEntity prey) {
        if (prey instanceof Mob mob) {
            mob.getLookControl().setLookAt(this.getX(), this.getEyeY(), this.getZ(), mob.getMaxHeadYRot(),
                    mob.getMaxHeadXRot());
        }
    }

    /**
     * Head-rotation limits for this entity, pitch 10 and yaw 30, which look controls and
     * forcePreyToLook read from it.
     */
    public int getMaxHeadXRot() {
        return 10;
    }

    public int getMaxHeadYRot() {
        return 30;
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Runs only on the server, and clients see the result through IS_ANGRY. currentlyAngry is
        // rebuilt from false on each tick, so anger ends as soon as no condition below holds.
        if (!this.level().isClientSide) {
            if (playerStatueCooldown > 0) {
                playerStatueCooldown--;
            }

            LivingEntity target = this.getTarget();
            boolean currentlyAngry = false;

            if (target != null && this.isAlive()) {
                // A blinded target can't be petrified and doesn't make the gorgon angry.
                if (!this.isBlindfolded(target)) {
                    currentlyAngry = true;
                }

                // Example: the target faces the gorgon with cosine 0.7, is in line of sight, is
                // not blinded, and the cooldown is 0. It is petrified now, the cooldown becomes
                // 80, and no other petrification can happen for 80 ticks.
                if (this.isLookingAtEachOther(this, target) && playerStatueCooldown == 0) {
                    if (!this.isBlindfolded(target)) {
                        startStoneAttack(target);
                        currentlyAngry = true;
                    }
                }
            }

            // Keeps the angry state for 20 ticks after an attack even when the target is gone, for
            // example after it was discarded and replaced by a statue.
            if (playerStatueCooldown > 60) {
                currentlyAngry = true;
            }

            this.setAngry(currentlyAngry);
        }
    }

    /**
     * The sound plays on either side, but the statue is spawned and the victim removed only on the
     * server.
     */
    public void startStoneAttack(LivingEntity target) {
        this.playSound(IafSounds.GORGON_ATTACK.get(), 1.0F, 1.0F);
        if (!this.level().isClientSide) {
            StoneStatueEntity statue = StoneStatueEntity.buildStatueEntity(target);
            // When no statue can be built, nothing is spawned and the victim is untouched, but the
            // cooldown is still reset to 80.
            if (statue != null) {
                // Copies position, pitch, yaw, body yaw and head yaw so the statue stands in the
                // victim's exact pose.
                statue.moveTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), target.getXRot());
                statue.yBodyRot = target.yBodyRot;
                statue.yHeadRot = target.getYHeadRot();
                this.level().addFreshEntity(statue);
                // Players are never discarded. A non-creative player takes 1000 magic damage, far
                // above a player's normal 20 health, while a creative player only leaves a statue
                // behind.
                if (target instanceof Player player) {
                    if (!player.isCreative())
                        player.hurt(this.damageSources().magic(), 1000.0F);
                } else {
                    // Any other victim vanishes without dying, and the statue takes its place.
                    target.discard();
                }
            }
            playerStatueCooldown = 80;
        }
    }

    private boolean isLookingAtEachOther(LivingEntity gorgon, LivingEntity target) {
        // Both vectors are normalized, so their dot product is the cosine of the angle between the
        // target's view and the direction to the gorgon's eyes. A value above 0.4 means the target
        // faces within about 66 degrees of the gorgon.
        Vec3 targetView = target.getViewVector(1.0F).normalize();
        Vec3 toGorgon = new Vec3(gorgon.getX() - target.getX(), gorgon.getEyeY() - target.getEyeY(),
                gorgon.getZ() - target.getZ());
        double cosine = targetView.dot(toGorgon.normalize());
        // If the two eye positions coincide, the normalized zero vector gives cosine = 0 and the
        // result is false. A wall between them blocks the gaze.
        return cosine > 0.4 && target.hasLineOfSight(gorgon);
    }

    /**
     * Any entity with the blindness effect counts as blindfolded and is immune to the gaze.
     */
    public boolean isBlindfolded(LivingEntity entity) {
        return entity.hasEffect(MobEffects.BLINDNESS);
    }

    public void setAngry(boolean angry) {
        this.entityData.set(IS_ANGRY, angry);
    }

    /**
     * Also reports angry while an arm swing is playing (swingTime above 0), so a melee hit shows
     * anger even when the synced flag is false.
     */
    public boolean isAngry() {
        return this.entityData.get(IS_ANGRY) || this.swingTime > 0;
    }

    protected SoundEvent getAmbientSound() {
        return IafSounds.GORGON_IDLE.get();
    }

    protected SoundEvent getHurtSound(DamageSource ds) {
        return IafSounds.GORGON_HURT.get();
    }

    protected SoundEvent getDeathSound() {
        return IafSounds.GORGON_DIE.get();
    }

    @Override
    public boolean doHurtTarget(Entity entityIn) {
        // Only a hit that landed adds poison, for 100 ticks at amplifier 1 (Poison II). A missed
        // hit returns false without side effects.
        if (super.doHurtTarget(entityIn)) {
            if (entityIn instanceof LivingEntity) {
                ((LivingEntity) entityIn).addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
            }
            return true;
        }
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // A saved tag without this key reads back as 0, meaning ready to petrify.
        compound.putInt("StatueCooldown", this.playerStatueCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.playerStatueCooldown = compound.getInt("StatueCooldown");
    }

    @Override
    protected void tickDeath() {
        // Replaces the parent death timing. The body stays until deathTime reaches 200 ticks and
        // is then removed as killed.
        ++this.deathTime;
        if (this.deathTime >= 200) {
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Together with removeWhenFarAway returning false, this keeps the gorgon from despawning when
     * players are far away.
     */
    public boolean requiresCustomPersistence() {
        return true;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }
}
