// Stand-in for the host workbench: a listener for events of a data object.
package com.zalvevio.api.free.datatypes.framework.listener;

public interface ObjectListener {
    void eventOccurred(ObjectEvent event);
}
