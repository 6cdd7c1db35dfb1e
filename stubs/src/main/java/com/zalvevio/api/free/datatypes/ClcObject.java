// Stand-in for the host workbench: the interface of every data object that the workbench holds.
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import javax.swing.undo.UndoManager;

public interface ClcObject {
    String getName();

    void setName(String name);

    void setDescription(String description);

    String getId();

    /** A new, independent copy of this object. */
    ClcObject createObject();

    void startNoUndoBlock();

    void endNoUndoBlock();

    void addHistory(HistoryEntry entry);

    void clearHistory();

    UndoManager getUndoManager();

    void setDirty(boolean dirty);

    void addListener(ObjectListener listener);

    void removeListener(ObjectListener listener);
}
