// Stand-in for Fabric API's Event (net.fabricmc.fabric.api.event.Event): listeners kept in order, one invoker calls them all.
package net.fabricmc.fabric.api.event;

import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] handlers;
    private T invoker;

    Event(T[] emptyHandlers, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.handlers = emptyHandlers;
        this.invoker = invokerFactory.apply(emptyHandlers);
    }

    /** The object that calls every registered listener, in order of registration. */
    public T invoker() {
        return invoker;
    }

    public synchronized void register(T listener) {
        if (listener == null) {
            throw new NullPointerException("Tried to register a null listener!");
        }
        T[] grown = Arrays.copyOf(handlers, handlers.length + 1);
        grown[handlers.length] = listener;
        handlers = grown;
        invoker = invokerFactory.apply(grown);
    }
}
