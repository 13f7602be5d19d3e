// Stand-in de NeoForge 21.1: da la capacidad de un objeto (o null).
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
