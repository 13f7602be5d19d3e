// Stand-in del juego (Minecraft 1.21.1): registro de entradas por id, con sus holders.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private final ResourceLocation defaultId;

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        registry.registerEntry(id, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public Holder.Reference<T> registerEntry(ResourceLocation id, Object value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), (T) value);
        byId.put(id, holder);
        byValue.put((T) value, holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public T get(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        if (h == null && defaultId != null) {
            h = byId.get(defaultId);
        }
        return h == null ? null : h.value();
    }

    public T get(ResourceKey<T> key) { return get(key.location()); }

    public Optional<T> getOptional(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? Optional.empty() : Optional.of(h.value());
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? defaultId : h.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public Collection<Holder.Reference<T>> holders() { return byId.values(); }

    public java.util.stream.Stream<T> stream() { return byValue.keySet().stream(); }

    @Override public java.util.Iterator<T> iterator() { return byValue.keySet().iterator(); }
}
