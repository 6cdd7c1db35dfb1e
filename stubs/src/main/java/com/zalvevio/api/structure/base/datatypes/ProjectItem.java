// Stand-in for the host workbench: an item of a Molecule Project (molecule, chain, atom group,
// binding site).
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.ProjectItemChangedEvent;

import java.util.List;

public interface ProjectItem {
    /** Id that keys the item's visualization state; unique within a project. */
    int getVisualizationID();

    void addProjectItemChangedListener(EventListener<? super ProjectItemChangedEvent> listener);

    void removeProjectItemChangedListener(EventListener<? super ProjectItemChangedEvent> listener);

    List<ProjectItem> getProjectItemChildren();
}
