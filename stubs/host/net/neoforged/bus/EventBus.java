// Stand-in de NeoForge 21.1 (bus de eventos): oyentes en orden, con cancelación.
package net.neoforged.bus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler) { }

    /**
     * Listeners run only in the order they were added, since this stub has no priorities, unlike
     * NeoForge's EventPriority ordering.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final boolean modBus;

    public EventBus(boolean modBus) {
        this.modBus = modBus;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Could not resolve the event type of " + listener);
        }
        addListener((Class<T>) type, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        checkBus(eventType);
        listeners.add(new Listener(eventType, e -> listener.accept((T) e)));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
            }
            Class<?> type = m.getParameterTypes()[0];
            checkBus(type);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(type, e -> {
                try {
                    m.invoke(receiver, e);
                } catch (java.lang.reflect.InvocationTargetException ex) {
                    sneakyThrow(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }));
        }
    }

    private void checkBus(Class<?> type) {
        if (!modBus && IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("This bus only accepts game events, not " + type.getName());
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener l : listeners) {
            if (l.type().isInstance(event)) {
                // Once the event is canceled, no later listener runs at all, whereas NeoForge
                // still delivers it to listeners registered to receive canceled events.
                if (event instanceof ICancellableEvent c && c.isCanceled()) {
                    break;
                }
                l.handler().accept(event);
            }
        }
        return event;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
