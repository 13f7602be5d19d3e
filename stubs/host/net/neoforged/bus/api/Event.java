// Stand-in de NeoForge 21.1 (bus de eventos): base de los eventos.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
