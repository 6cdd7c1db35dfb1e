// Stand-in for the host: delivers events synchronously to its listeners, each listener once.
package com.zalvevio.api.structure.base.datatypes.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager<T> {
    private final List<EventListener<? super T>> listeners = new CopyOnWriteArrayList<EventListener<? super T>>();

    public EventManager() {
    }

    public void addListener(EventListener<? super T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener<? super T> listener) {
        listeners.remove(listener);
    }

    public void emit(T event) {
        for (EventListener<? super T> listener : listeners) {
            listener.eventReceived(event);
        }
    }

    public void clear() {
        listeners.clear();
    }
}
