// Stand-in del juego (Minecraft 1.21.1): registro de entradas por id, con sus holders y etiquetas.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();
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
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.registerEntry(id, value);
    }

    @SuppressWarnings("unchecked")
    public Holder.Reference<T> registerEntry(ResourceLocation id, Object value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), (T) value);
        holder.owner = this;
        byId.put(id, holder);
        // A value already registered under another id is silently re-pointed here; the game throws
        // IllegalStateException on a duplicate value.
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

    public T getOrThrow(ResourceKey<T> key) {
        return getOptional(key.location()).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location()));
    }

    public Optional<T> getOptional(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? Optional.empty() : Optional.of(h.value());
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? defaultId : h.key().location();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location()));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    /** Etiquetas como conjuntos de ids. */
    public void addToTag(TagKey<T> tag, ResourceLocation... ids) {
        tags.computeIfAbsent(tag, t -> new HashSet<>()).addAll(java.util.List.of(ids));
    }

    public boolean isInTag(TagKey<T> tag, ResourceLocation id) {
        Set<ResourceLocation> set = tags.get(tag);
        return set != null && set.contains(id);
    }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public Collection<Holder.Reference<T>> holders() { return byId.values(); }

    public java.util.stream.Stream<T> stream() { return byValue.keySet().stream(); }

    @Override public java.util.Iterator<T> iterator() { return byValue.keySet().iterator(); }
}
