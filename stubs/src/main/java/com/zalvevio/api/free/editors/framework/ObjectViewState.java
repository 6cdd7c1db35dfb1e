// Stand-in for the host workbench: named editor states saved on objects.
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** The workspace applies the view state last saved for an editor when it opens the object in it. */
public class ObjectViewState {
    private static final Map<ClcObject, Map<String, LinkedHashMap<String, State>>> STATES = new WeakHashMap<>();

    /** Stores the editor state under its name for the editor (class key) on the object. */
    public static synchronized void saveViewState(ClcObject object, String editorKey, String name, State state, WorkbenchManager manager) {
        Map<String, State> named = STATES.computeIfAbsent(object, o -> new HashMap<>()).computeIfAbsent(editorKey, k -> new LinkedHashMap<>());
        named.remove(name);
        named.put(name, state);
    }

    /** The view states saved on the object for the editor, by name, the latest saved last. */
    public static synchronized Map<String, State> getViewStates(ClcObject object, String editorKey) {
        Map<String, LinkedHashMap<String, State>> states = STATES.get(object);
        return new LinkedHashMap<>(states == null || !states.containsKey(editorKey) ? new LinkedHashMap<>() : states.get(editorKey));
    }
}
