// Stand-in for the host workbench: a hierarchical key/value store for settings and editor states.
package com.zalvevio.api.base.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds values (Integer, Boolean, Float, Double, String, double[], List, ...), child States and
 * lists of child States under string keys, all in one map, so put(key, state) and getChild(key)
 * meet.
 */
public class State {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public State() {
    }

    /** The value under key, or defaultValue when there is none; a value of another type throws. */
    public <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("State value '" + key + "' is a " + value.getClass().getSimpleName()
                    + ", not a " + type.getSimpleName());
        }
        return type.cast(value);
    }

    public <T> T get(String key, Class<T> type) {
        return get(key, type, null);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** The child State under key; an empty State (not stored) when there is none. */
    public State getChild(String key) {
        State child = get(key, State.class);
        return child != null ? child : new State();
    }

    public void putChild(String key, State child) {
        values.put(key, child);
    }

    /** The list of child States under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public List<State> getChildren(String key) {
        return get(key, List.class);
    }

    public void putChildren(String key, List<State> children) {
        values.put(key, children);
    }

    public String toString() {
        return values.toString();
    }
}
