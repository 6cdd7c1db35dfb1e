// Stand-in for the host: a typed event listener.
package com.zalvevio.api.structure.base.datatypes.events;

public interface EventListener<T> {
    void eventReceived(T event);
}
