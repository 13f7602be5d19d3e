// Stand-in del juego (Minecraft 1.21.1): etiquetas de fluidos.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidTags {
    public static final TagKey<Fluid> WATER = create("water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = create("lava", "lava", "flowing_lava");

    /**
     * Filled at class load here; in the game, data packs fill tags.
     */
    private static TagKey<Fluid> create(String name, String... ids) {
        TagKey<Fluid> tag = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name));
        for (String id : ids) BuiltInRegistries.FLUID.addToTag(tag, ResourceLocation.withDefaultNamespace(id));
        return tag;
    }
}
