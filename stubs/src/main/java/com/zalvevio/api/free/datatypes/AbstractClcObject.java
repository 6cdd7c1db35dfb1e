// Stand-in for the host workbench: the common base of the host's data objects (name, id,
// history, undo, dirty flag and object listeners).
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.undo.UndoManager;

public abstract class AbstractClcObject implements ClcObject {
    private String name;
    private String description = "";
    private final String id = UUID.randomUUID().toString();
    private final List<HistoryEntry> history = new ArrayList<HistoryEntry>();
    private final UndoManager undoManager = new UndoManager();
    private final List<ObjectListener> listeners = new CopyOnWriteArrayList<ObjectListener>();
    private int noUndoDepth;
    private boolean dirty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setDirty(true);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void startNoUndoBlock() {
        noUndoDepth++;
    }

    public void endNoUndoBlock() {
        noUndoDepth = Math.max(0, noUndoDepth - 1);
    }

    public boolean isInNoUndoBlock() {
        return noUndoDepth > 0;
    }

    public void addHistory(HistoryEntry entry) {
        history.add(entry);
    }

    public void clearHistory() {
        history.clear();
    }

    public List<HistoryEntry> getHistory() {
        return history;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** A listener added again is kept once, so one removeListener takes it away. */
    public void addListener(ObjectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ObjectListener listener) {
        listeners.remove(listener);
    }

    /** Sends the event to every listener, synchronously, in the order they were added. */
    public void fireEvent(ObjectEvent event) {
        for (ObjectListener listener : listeners) {
            listener.eventOccurred(event);
        }
    }

    public String toString() {
        return name;
    }
}
