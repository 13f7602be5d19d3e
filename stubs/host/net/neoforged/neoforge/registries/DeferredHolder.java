// Stand-in de NeoForge 21.1: entrada diferida, enlazada en la fase de registro.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> bound;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * In NeoForge the holder looks itself up in the registry. This stub's holder stays unbound
     * until DeferredRegister calls bind.
     */
    void bind(Holder<R> holder) {
        this.bound = holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (bound == null) {
            throw new NullPointerException("Trying to access unbound value: " + key.location());
        }
        return (T) bound.value();
    }

    @Override public R value() { return get(); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }
    public boolean isBound() { return bound != null; }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public String toString() { return "DeferredHolder{" + key.location() + "}"; }
}
