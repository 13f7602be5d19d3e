// Stand-in del juego (Minecraft 1.21.1): lo que da un alimento al comerlo.
package net.minecraft.world.food;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }

    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public MobEffectInstance effect() { return new MobEffectInstance(effectSupplier.get()); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier, eatSeconds = 1.6F;
        private boolean canAlwaysEat;
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationModifier(float s) { saturationModifier = s; return this; }
        public Builder alwaysEdible() { canAlwaysEat = true; return this; }
        public Builder effect(MobEffectInstance effect, float probability) { effects.add(new PossibleEffect(() -> effect, probability)); return this; }
        public FoodProperties build() {
            // The result's usingConvertsTo is always empty here because this builder has no setter
            // for it, unlike the game's builder. As in the game, saturation is nutrition ×
            // modifier × 2.
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds, Optional.empty(), List.copyOf(effects));
        }
    }
}
