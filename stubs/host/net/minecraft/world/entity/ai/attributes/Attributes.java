// Stand-in del juego (Minecraft 1.21.1): atributos del juego.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> LUCK = register("generic.luck", 0.0, -1024.0, 1024.0);

    private static Holder<Attribute> register(String name, double def, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.registerEntry(ResourceLocation.withDefaultNamespace(name),
                new Attribute("attribute.name." + name, def, min, max));
    }
}
