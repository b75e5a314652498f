// Stand-in for Simple Voice Chat's EventRegistration (de.maxhenkel.voicechat.api.events.EventRegistration): keeps each
// plugin's event handlers so the stand-in voice chat can fire them.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventRegistration {
    private record Handler<T extends Event>(Class<T> eventClass, Consumer<T> onEvent) {
    }

    private final List<Handler<?>> handlers = new ArrayList<>();

    public synchronized <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> onEvent) {
        handlers.add(new Handler<>(eventClass, onEvent));
    }

    /** Stand-in entry: hands the event to every handler registered for its class (or a superclass of it). */
    public void fire(Event event) {
        List<Handler<?>> current;
        synchronized (this) {
            current = new ArrayList<>(handlers);
        }
        for (Handler<?> handler : current) {
            call(handler, event);
        }
    }

    private static <T extends Event> void call(Handler<T> handler, Event event) {
        if (handler.eventClass().isInstance(event)) {
            handler.onEvent().accept(handler.eventClass().cast(event));
        }
    }
}
