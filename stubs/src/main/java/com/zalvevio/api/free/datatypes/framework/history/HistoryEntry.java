// Stand-in for the host workbench: one entry of an object's history.
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryEntry {
    private final String description;
    private String comment = "";
    private final List<ClcObject> referredObjects = new ArrayList<ClcObject>();

    public HistoryEntry(String description, WorkbenchManager manager) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void addReferredObject(ClcObject object) {
        referredObjects.add(object);
    }

    public void addReferredObjects(ClcObject[] objects) {
        referredObjects.addAll(Arrays.asList(objects));
    }

    public List<ClcObject> getReferredObjects() {
        return referredObjects;
    }
}
