// Stand-in for the host workbench: a listener for changes of a project's contents.
package com.zalvevio.api.structure.base.datatypes.events;

public interface ProjectChangedListener {
    void projectChanged(ProjectChangedEvent event);
}
