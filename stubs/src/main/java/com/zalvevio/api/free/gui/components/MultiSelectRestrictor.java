// Stand-in for the host workbench: decides which objects an ObjectSelectorDialog offers.
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface MultiSelectRestrictor {
    /** Whether objects of this type may be offered at all (checked before canAddObject). */
    boolean acceptsType(Class<?> type);

    /** Whether the candidate, of an accepted type, may be offered; allObjects are the navigation list's objects. */
    boolean canAddObject(ClcObject[] allObjects, ClcObject candidate);

    /** The text telling the user what to select. */
    String getHint();
}
