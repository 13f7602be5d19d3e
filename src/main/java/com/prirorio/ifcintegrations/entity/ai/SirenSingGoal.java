/*
 * Makes a grown, non-domestic siren sing to the nearest visible player within 32 blocks. While
 * singing it stops moving, faces the player, keeps a siren_charm effect on them, emits note
 * particles and pulls them horizontally toward itself each tick. Singing ends when the siren loses
 * health, the player is hurt or out of sight, or the player is closer than 2 or farther than 32
 * blocks. The siren's cooldown is then set.
 */
package com.prirorio.ifcintegrations.entity.ai;

import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class SirenSingGoal extends Goal {

    private final DrownedSirenEntity siren;
    private Player targetPlayer;
    private int singTick;
    /**
     * Any drop below this value ends the song in canContinueToUse.
     */
    private float healthAtStart;

    private static final ResourceLocation SIREN_CHARM_RL = ResourceLocation
            .fromNamespaceAndPath("iceandfire", "siren_charm");

    public SirenSingGoal(DrownedSirenEntity siren) {
        this.siren = siren;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * The effect is looked up by id on every call; if nothing is registered as
     * iceandfire:siren_charm, the charm steps do nothing.
     */
    private Optional<Holder.Reference<MobEffect>> getSirenCharmEffect() {
        return BuiltInRegistries.MOB_EFFECT.getHolder(SIREN_CHARM_RL);
    }

    @Override
    public boolean canUse() {
        if (siren.getGrowthStage() == 0)
            return false;
        if (siren.esDomestica() || siren.estaEnCooldown())
            return false;

        targetPlayer = siren.level().getNearestPlayer(siren, 32.0);
        if (targetPlayer == null || targetPlayer.isCreative() || targetPlayer.isSpectator())
            return false;
        if (targetPlayer.hurtTime > 0)
            return false;

        ItemStack head = targetPlayer.getItemBySlot(EquipmentSlot.HEAD);
        // A player whose head slot holds the item with id iceandfire:earplugs is ignored.
        if (BuiltInRegistries.ITEM.getKey(head.getItem()).toString()
                .equals("iceandfire:earplugs"))
            return false;

        if (!siren.getSensing().hasLineOfSight(targetPlayer))
            return false;

        double distSq = siren.distanceToSqr(targetPlayer);
        // Starting needs more than 3 blocks (squared 9), while continuing only needs more than 2
        // (squared 4), so a player drawn in from 3 to 2 blocks keeps being sung to.
        return distSq > 9.0 && distSq <= (32.0 * 32.0);
    }

    @Override
    public void start() {
        singTick = 0;
        healthAtStart = siren.getHealth();
        siren.getNavigation().stop();
        siren.setSinging(true);
        applySirenCharm();
    }

    @Override
    public void tick() {
        if (targetPlayer == null)
            return;

        // The charm lasts 100 ticks and is renewed every 20, so it never lapses mid-song; at
        // singTick 0 it is applied again right after start.
        if (singTick % 20 == 0) {
            applySirenCharm();
        }

        singTick++;

        siren.getLookControl().setLookAt(targetPlayer, 30.0F, 30.0F);

        if (!siren.isSinging()) {
            siren.setSinging(true);
        }

        // singTick has already been incremented, so particles appear at 10, 20, 30 and so on.
        if (singTick % 10 == 0 && siren.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.NOTE,
                    siren.getX(), siren.getEyeY() + 0.5, siren.getZ(),
                    3, 0.2, 0.2, 0.2, 0.1);
        }

        // Pull the player horizontally toward the siren
        Vec3 sirenPos = siren.position();
        Vec3 playerPos = targetPlayer.position();
        Vec3 dir = sirenPos.subtract(playerPos).normalize();

        // dir is normalized including its vertical part, so a height difference shrinks the
        // horizontal pull below 0.08 per tick. Setting hurtMarked makes the server send the
        // changed velocity to the player's client.
        double pullStrength = 0.08;
        targetPlayer.setDeltaMovement(
                targetPlayer.getDeltaMovement().add(dir.x * pullStrength, 0, dir.z * pullStrength));
        targetPlayer.hurtMarked = true;
    }

    private void applySirenCharm() {
        if (targetPlayer != null) {
            getSirenCharmEffect().ifPresent(effectHolder -> targetPlayer.addEffect(
                    new MobEffectInstance(effectHolder, 100, 0, false, false)));
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (siren.getGrowthStage() == 0)
            return false;

        if (targetPlayer == null || targetPlayer.isCreative() || targetPlayer.isSpectator())
            return false;
        if (siren.getHealth() < healthAtStart)
            return false;
        if (targetPlayer.hurtTime > 0)
            return false;

        if (!siren.getSensing().hasLineOfSight(targetPlayer))
            return false;

        double distSq = siren.distanceToSqr(targetPlayer);
        return distSq > (2.0 * 2.0) && distSq <= (32.0 * 32.0);
    }

    @Override
    public void stop() {
        if (targetPlayer != null) {
            getSirenCharmEffect()
                    .ifPresent(effectHolder -> targetPlayer.removeEffect(effectHolder));
        }

        siren.setSinging(false);
        // The charm is removed first, then singing is cleared and 300 is passed to
        // setCooldownCanto.
        siren.setCooldownCanto(300);
        targetPlayer = null;
    }
}
