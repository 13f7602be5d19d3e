// Stand-in de NeoForge 21.1 (bus de eventos): el bus del juego y el de cada mod.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    void register(Object target);

    <T extends Event> T post(T event);
}
