// Stand-in del juego (Minecraft 1.21.1): referencia a una entrada de registro.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(ResourceLocation id) {
        return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
    }

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    default boolean is(TagKey<T> tag) { return false; }

    /**
     * The game's Holder.Direct record compares by value, but this lambda keeps identity equality,
     * so two direct(v) holders are not equal.
     */
    static <T> Holder<T> direct(T value) { return () -> value; }

    /** Entrada con nombre dentro de un registro. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        Registry<T> owner;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T value() { return value; }
        public ResourceKey<T> key() { return key; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean is(TagKey<T> tag) { return owner != null && owner.isInTag(tag, key.location()); }
        @Override public String toString() { return "Reference{" + key.location() + "}"; }
    }
}
