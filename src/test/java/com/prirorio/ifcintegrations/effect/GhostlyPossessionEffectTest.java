/*
 * Checks the ghostly possession effect on server entities: the buffs it grants on its beat, their
 * renewal, their removal when the effect ends, and a fall without damage. An armor stand is ticked
 * step by step through a 12-tick effect, and a cow with the effect is dropped from y 13.
 */
package com.prirorio.ifcintegrations.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.ArmorStand;
import org.junit.jupiter.api.Test;

class GhostlyPossessionEffectTest {

    @Test
    void possessionRenewsItsBuffsOnTheFiveTickBeat() {
        ServerLevel level = TestGame.level();
        ArmorStand entity = EntityType.ARMOR_STAND.create(level);
        entity.moveTo(20.5, 4, 20.5, 0, 0);
        level.addFreshEntity(entity);
        // 12 ticks de duración: el compás cae cuando quedan 10 (tercer tick) y 5 (octavo tick).
        entity.addEffect(new MobEffectInstance(ModEffects.GHOSTLY_POSSESSION, 12));

        // After two ticks no beat has fired. The third tick is the first beat: it grants slow
        // falling and water breathing and sets night vision to 220 ticks.
        TestGame.tick(2);
        assertFalse(entity.hasEffect(MobEffects.SLOW_FALLING));
        TestGame.tick(1);
        assertTrue(entity.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(entity.hasEffect(MobEffects.WATER_BREATHING));
        assertEquals(220, entity.getEffect(MobEffects.NIGHT_VISION).getDuration());

        // Five more ticks reach the second beat on the eighth tick.
        TestGame.tick(5);
        // Renovado en el segundo compás: 10 ticks otra vez, menos el de este tick.
        assertEquals(9, entity.getEffect(MobEffects.SLOW_FALLING).getDuration());
        // Fifteen further ticks run well past the 12-tick duration. The possession, slow falling
        // and water breathing must all be gone.
        TestGame.tick(15);
        assertFalse(entity.hasEffect(ModEffects.GHOSTLY_POSSESSION));
        assertFalse(entity.hasEffect(MobEffects.SLOW_FALLING));
        assertFalse(entity.hasEffect(MobEffects.WATER_BREATHING));
        entity.discard();
    }

    @Test
    void thePossessedFallsNineBlocksUnhurt() {
        ServerLevel level = TestGame.level();
        Cow cow = EntityType.COW.create(level);
        // Starting at y 13 gives the nine-block fall of the test name. The loop ticks at most 400
        // times, the effect's duration, and stops as soon as the cow lands.
        cow.moveTo(30.5, 13, 20.5, 0, 0);
        level.addFreshEntity(cow);
        cow.addEffect(new MobEffectInstance(ModEffects.GHOSTLY_POSSESSION, 400));
        for (int i = 0; i < 400 && !cow.onGround(); i++) TestGame.tick(1);
        assertTrue(cow.onGround());
        // Full health after landing shows the fall dealt no damage.
        assertEquals(cow.getMaxHealth(), cow.getHealth());
        cow.discard();
    }
}
