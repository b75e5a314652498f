// Stand-in for Fabric API's EventFactory (net.fabricmc.fabric.api.event.EventFactory).
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /** An event whose invoker is made by invokerFactory from the current array of listeners. */
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>((T[]) Array.newInstance(type, 0), invokerFactory);
    }
}
