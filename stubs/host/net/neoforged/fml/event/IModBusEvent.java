// Stand-in de NeoForge 21.1: eventos que solo van al bus de un mod.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
