// Stand-in for the host workbench: the base of the events sent to ObjectListeners.
package com.zalvevio.api.free.datatypes.framework.listener;

public class ObjectEvent {
    private final Object source;

    public ObjectEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
