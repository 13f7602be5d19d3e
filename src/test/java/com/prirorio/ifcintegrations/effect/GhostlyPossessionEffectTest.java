package com.prirorio.ifcintegrations.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.prirorio.ifcintegrations.registry.ModEffects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class GhostlyPossessionEffectTest {

    @Test
    void possessionRenewsItsBuffsOnTheFiveTickBeat() {
        Bootstrap.bootStrap();
        EventBus modBus = new EventBus(true);
        ModEffects.register(modBus);
        ModLoader.fireRegistryPhase(List.of(modBus));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.parse("ifcintegrations:ghostly_possession")));

        ServerLevel level = new ServerLevel();
        ArmorStand entity = EntityType.ARMOR_STAND.create(level);
        level.addFreshEntity(entity);
        // 12 ticks de duración: el compás cae cuando quedan 10 (tercer tick) y 5 (octavo tick).
        entity.addEffect(new MobEffectInstance(ModEffects.GHOSTLY_POSSESSION, 12));

        level.tick();
        level.tick();
        assertFalse(entity.hasEffect(MobEffects.SLOW_FALLING));
        level.tick();
        assertTrue(entity.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(entity.hasEffect(MobEffects.WATER_BREATHING));
        assertEquals(220, entity.getEffect(MobEffects.NIGHT_VISION).getDuration());
        assertEquals(4, level.sentParticles.size());

        for (int i = 0; i < 5; i++) {
            level.tick();
        }
        // Renovado en el segundo compás: 10 ticks otra vez, menos el de este tick.
        assertEquals(9, entity.getEffect(MobEffects.SLOW_FALLING).getDuration());
        for (int i = 0; i < 15; i++) {
            level.tick();
        }
        assertFalse(entity.hasEffect(ModEffects.GHOSTLY_POSSESSION));
        assertFalse(entity.hasEffect(MobEffects.SLOW_FALLING));
        assertFalse(entity.hasEffect(MobEffects.WATER_BREATHING));
    }
}
