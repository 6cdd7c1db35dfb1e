// Stand-in for the host workbench: a change of a project's contents (an item added, removed or
// changed).
package com.zalvevio.api.structure.base.datatypes.events;

import com.zalvevio.api.structure.base.datatypes.ProjectItem;

public class ProjectChangedEvent {
    private final ChangeType changeType;
    private final ProjectItem item;

    public ProjectChangedEvent(ChangeType changeType, ProjectItem item) {
        this.changeType = changeType;
        this.item = item;
    }

    public ProjectChangedEvent.ChangeType getChangeType() {
        return changeType;
    }

    public ProjectItem getAffectedProjectItem() {
        return item;
    }

    public enum ChangeType {
        PROJECT_ITEM_ADDED, PROJECT_ITEM_REMOVED, PROJECT_ITEM_CHANGED;
    }
}
