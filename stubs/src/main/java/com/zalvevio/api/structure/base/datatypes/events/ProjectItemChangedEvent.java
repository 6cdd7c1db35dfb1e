// Stand-in for the host workbench: sent to an item's own listeners when the item changed.
package com.zalvevio.api.structure.base.datatypes.events;

import com.zalvevio.api.structure.base.datatypes.ProjectItem;

public class ProjectItemChangedEvent {
    private final ProjectItem item;

    public ProjectItemChangedEvent(ProjectItem item) {
        this.item = item;
    }

    public ProjectItem getProjectItem() {
        return item;
    }
}
