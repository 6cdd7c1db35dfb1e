// Stand-in for the host workbench: what every item of a Molecule Project shares (visualization id,
// change listeners, children).
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.base.datatypes.events.ProjectItemChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

abstract class BaseProjectItem implements ProjectItem {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    int visualizationID = NEXT_ID.incrementAndGet();
    private final EventManager<ProjectItemChangedEvent> changeListeners = new EventManager<ProjectItemChangedEvent>();

    public int getVisualizationID() {
        return visualizationID;
    }

    void renewVisualizationID() {
        visualizationID = NEXT_ID.incrementAndGet();
    }

    public void addProjectItemChangedListener(EventListener<? super ProjectItemChangedEvent> listener) {
        changeListeners.addListener(listener);
    }

    public void removeProjectItemChangedListener(EventListener<? super ProjectItemChangedEvent> listener) {
        changeListeners.removeListener(listener);
    }

    void fireItemChanged() {
        changeListeners.emit(new ProjectItemChangedEvent(this));
    }

    public List<ProjectItem> getProjectItemChildren() {
        return new ArrayList<ProjectItem>();
    }
}
