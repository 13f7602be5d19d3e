// Réplica de Ice and Fire: la sirena; su canto encanta a los jugadores sin tapones y los atrae hacia ella.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.registry.IafItems;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SirenEntity extends Monster {
    public SirenEntity(EntityType<? extends SirenEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 50.0).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 6.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, false));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide) return;
        for (Player p : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(32.0), p -> !p.isCreative() && !p.isSpectator())) {
            if (p.getItemBySlot(EquipmentSlot.HEAD).is(IafItems.EARPLUGS.get())) continue;
            if (this.tickCount % 40 == 0) p.addEffect(new MobEffectInstance(IafItems.SIREN_CHARM, 100, 0));
            // El encantado es atraído hacia la sirena
            if (p.hasEffect(IafItems.SIREN_CHARM) && p.distanceToSqr(this) > 4.0) {
                Vec3 pull = this.position().subtract(p.position()).normalize().scale(0.05);
                p.setDeltaMovement(p.getDeltaMovement().add(pull.x, 0, pull.z));
                p.hurtMarked = true;
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() { return IafSounds.SIREN_SONG.get(); }
}
