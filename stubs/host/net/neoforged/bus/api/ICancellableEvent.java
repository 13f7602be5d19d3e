// Stand-in de NeoForge 21.1 (bus de eventos): evento que se puede cancelar.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    default void setCanceled(boolean canceled) { ((Event) this).canceled = canceled; }
    default boolean isCanceled() { return ((Event) this).canceled; }
}
