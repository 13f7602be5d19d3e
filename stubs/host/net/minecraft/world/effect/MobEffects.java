// Stand-in del juego (Minecraft 1.21.1): efectos del juego.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", MobEffectCategory.BENEFICIAL);

    private static Holder<MobEffect> register(String name, MobEffectCategory category) {
        return BuiltInRegistries.MOB_EFFECT.registerEntry(ResourceLocation.withDefaultNamespace(name), new MobEffect(category, 0));
    }
}
