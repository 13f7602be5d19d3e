// Stand-in del juego (Minecraft 1.21.1): los registros del juego.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.core.particles.ParticleType;

public final class BuiltInRegistries {
    /** Todos los registros por su clave, para que DeferredRegister encuentre el suyo. */
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRY = new LinkedHashMap<>();

    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT, null);
    public static final Registry<Potion> POTION = create(Registries.POTION, null);
    public static final Registry<Item> ITEM = create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("item")), "air");
    public static final Registry<Attribute> ATTRIBUTE = create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("attribute")), null);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("entity_type")), "pig");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("particle_type")), null);

    private BuiltInRegistries() { }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, String defaultPath) {
        Registry<T> registry = new Registry<>(key, defaultPath == null ? null : ResourceLocation.withDefaultNamespace(defaultPath));
        REGISTRY.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = (Registry<T>) REGISTRY.get(key);
        if (registry == null) {
            throw new IllegalArgumentException("Unknown registry " + key.location());
        }
        return registry;
    }
}
