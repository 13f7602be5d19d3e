// Stand-in del juego (Minecraft 1.21.1): acceso a los registros fijos y a los de datos.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    /** Los registros fijos y los de datos, comunes al proceso; un registro de datos se crea al pedirlo y carga sus JSON de data/. */
    class ImmutableRegistryAccess implements RegistryAccess {
        private static final Map<ResourceKey<?>, Registry<?>> DYNAMIC = new HashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = BuiltInRegistries.REGISTRY.get(key);
            if (r == null) {
                synchronized (DYNAMIC) {
                    r = DYNAMIC.get(key);
                    if (r == null) {
                        // An unknown key yields a new empty registry, so this never returns empty;
                        // the game returns Optional.empty().
                        Registry created = new Registry((ResourceKey) key, null);
                        DYNAMIC.put(key, created);
                        for (RegistryDataLoader.RegistryData d : RegistryDataLoader.WORLDGEN_REGISTRIES) if (d.key() == key) RegistryDataLoader.load(d, created);
                        r = created;
                    }
                }
            }
            return Optional.of((Registry<E>) r);
        }
    }
}
