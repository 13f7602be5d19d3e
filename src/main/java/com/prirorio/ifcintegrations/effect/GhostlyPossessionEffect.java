/*
 * A neutral mob effect that, while active, keeps short hidden slow-falling and water-breathing
 * effects and a longer night-vision effect topped up on its holder, and on the server emits soul
 * particles around the holder's body. The game asks shouldApplyEffectTickThisTick each tick and
 * calls applyEffectTick only when the remaining duration is a multiple of 5, so the refreshes and
 * particles happen every fifth tick.
 */
package com.prirorio.ifcintegrations.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class GhostlyPossessionEffect extends MobEffect {

    public GhostlyPossessionEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFFFF);

        // The modifier adds 0.0 to luck, so the luck value stays as it is while the effect is
        // active.
        this.addAttributeModifier(
                Attributes.LUCK,
                ResourceLocation.parse("ifcintegrations:ghostly_possession"),
                0.0,
                AttributeModifier.Operation.ADD_VALUE
        );
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int level) {

        // The 10-tick refreshes outlast the 5-tick gap between applications, so these effects do
        // not lapse while this one runs. The three false flags mean not ambient, no particles and
        // no icon. Night vision gets 220 ticks, so it can remain for up to that long after this
        // effect ends.
        entity.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, false, false, false));
        entity.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 10, 0, false, false, false));
        entity.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false, false));

        if (entity.level() instanceof ServerLevel serverLevel) {
            double x = entity.getX();
            double y = entity.getY();
            double z = entity.getZ();
            double spread = entity.getBbWidth() * 0.5;
            double bbHeight = entity.getBbHeight();
            RandomSource rand = entity.getRandom();

            // The three flame particles land at random points in the holder's box. Horizontal
            // offsets fall in [-spread, spread), and height runs from the feet to the top. For
            // example, a width of 0.6 gives offsets within ±0.3.
            for (int i = 0; i < 3; i++) {
                double rx = x + (rand.nextDouble() - 0.5) * spread * 2;
                double ry = y + rand.nextDouble() * bbHeight;
                double rz = z + (rand.nextDouble() - 0.5) * spread * 2;
                serverLevel.sendParticles(
                        ParticleTypes.SOUL_FIRE_FLAME, rx, ry, rz,
                        1, 0, 0.05, 0, 0.02);
            }

            // A single soul particle sits at 80% of the box height, with half the horizontal
            // scatter used for the flames.
            double rx = x + (rand.nextDouble() - 0.5) * spread;
            double ry = y + bbHeight * 0.8;
            double rz = z + (rand.nextDouble() - 0.5) * spread;
            serverLevel.sendParticles(
                    ParticleTypes.SOUL, rx, ry, rz,
                    1, 0, 0.08, 0, 0.01);
        }

        // Returning true keeps the effect in place.
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int level) {
        // For example, remaining durations 100, 95 and 90 apply, while 99 does not.
        return duration % 5 == 0;
    }
}
