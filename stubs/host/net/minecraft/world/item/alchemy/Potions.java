// Stand-in del juego (Minecraft 1.21.1): pociones del juego.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Potions {
    /**
     * Only these two potions exist here.
     */
    public static final Holder<Potion> WATER = register("water", new Potion("water"));
    public static final Holder<Potion> AWKWARD = register("awkward", new Potion("awkward"));

    private static Holder<Potion> register(String name, Potion potion) {
        return BuiltInRegistries.POTION.registerEntry(ResourceLocation.withDefaultNamespace(name), potion);
    }
}
