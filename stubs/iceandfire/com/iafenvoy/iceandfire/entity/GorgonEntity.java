// Réplica de Ice and Fire: la gorgona; quien cruza su mirada se vuelve piedra.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.entity.util.BlacklistedFromStatues;
import com.iafenvoy.iceandfire.registry.IafDamageTypes;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.iafenvoy.iceandfire.registry.tag.IafEntityTags;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GorgonEntity extends Monster {
    public GorgonEntity(EntityType<? extends GorgonEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide || this.tickCount % 10 != 0 || this.deathTime > 0) return;
        for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(16.0),
                e -> e != this && canBePetrified(e) && isLookingAt(e, this) && this.hasLineOfSight(e))) {
            turnToStone(e, this);
        }
    }

    /** Puede volverse piedra: viva, sin ceguera, no inmune, no otra gorgona o estatua, ni jugador creativo. */
    public static boolean canBePetrified(LivingEntity e) {
        if (!e.isAlive() || e instanceof GorgonEntity || e instanceof StoneStatueEntity || e.hasEffect(MobEffects.BLINDNESS)) return false;
        if (e instanceof BlacklistedFromStatues b && !b.canBeTurnedToStone()) return false;
        if (e instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return !e.getType().is(IafEntityTags.IMMUNE_TO_GORGON_STONE);
    }

    /** La mirada de e apunta a los ojos de target (menos de ~66 grados). */
    public static boolean isLookingAt(LivingEntity e, LivingEntity target) {
        Vec3 to = new Vec3(target.getX() - e.getX(), target.getEyeY() - e.getEyeY(), target.getZ() - e.getZ()).normalize();
        return e.getViewVector(1.0F).normalize().dot(to) > 0.4;
    }

    /** Petrifica: el jugador recibe daño de gorgona; los demás se quitan. Deja una estatua si muere. */
    public static void turnToStone(LivingEntity victim, LivingEntity gorgon) {
        gorgon.playSound(IafSounds.GORGON_ATTACK.get(), 1.0F, 1.0F);
        StoneStatueEntity statue = StoneStatueEntity.buildStatueEntity(victim);
        if (victim instanceof Player) {
            if (!victim.hurt(IafDamageTypes.causeGorgonDamage(gorgon), Float.MAX_VALUE) || victim.isAlive()) return;
        } else victim.discard();
        victim.playSound(IafSounds.TURN_STONE.get(), 1.0F, 1.0F);
        gorgon.level().addFreshEntity(statue);
    }

    @Override
    protected SoundEvent getAmbientSound() { return IafSounds.GORGON_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return IafSounds.GORGON_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return IafSounds.GORGON_DIE.get(); }
}
