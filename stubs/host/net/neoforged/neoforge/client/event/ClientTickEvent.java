// Stand-in de NeoForge 21.1: el tick del cliente (bus del juego), antes y después.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent { }

    public static class Post extends ClientTickEvent { }
}
