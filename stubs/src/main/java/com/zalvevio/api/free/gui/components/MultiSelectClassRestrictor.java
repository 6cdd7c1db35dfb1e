// Stand-in for the host workbench: offers the objects of the given classes.
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;

public class MultiSelectClassRestrictor implements MultiSelectRestrictor {
    private final Class<?>[] classes;
    private final String hint;

    public MultiSelectClassRestrictor(Class<?>[] classes, String hint) {
        this.classes = classes.clone();
        this.hint = hint;
    }

    public boolean acceptsType(Class<?> type) {
        for (Class<?> accepted : classes) {
            if (accepted.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    public boolean canAddObject(ClcObject[] allObjects, ClcObject candidate) {
        return acceptsType(candidate.getClass());
    }

    public String getHint() {
        return hint;
    }
}
