// Stand-in for the host: base class of the actions shown as buttons under the project tree.
package com.zalvevio.api.structure.viewer.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.objects.Object3D;

import java.util.Collections;
import java.util.List;

public abstract class AbstractProjectTreeAction extends ClcAction implements ProjectTreeAction {
    protected Project project;
    protected ProjectTree tree;

    public AbstractProjectTreeAction() {
    }

    public void setContext(Project project, ProjectTree tree) {
        this.project = project;
        this.tree = tree;
    }

    /** Initialises like ClcAction.init, without adding the action to any group (for per-tree copies). */
    public void initWithoutRegistering(WorkbenchManager manager) {
        super.init(manager);
    }

    public void cleanup() {
        project = null;
        tree = null;
    }

    public ProjectTreeGroup getSubGroup() {
        return ProjectTreeGroup.STRUCTURE_TOOLS;
    }

    public List<Class<? extends Object3D>> getDoubleClickHandledObject3Ds() {
        return Collections.emptyList();
    }

    /** Button groups under the project tree, shown in this order. */
    public enum ProjectTreeGroup {
        STRUCTURE_TOOLS("Structure tools"), SEQUENCE_TOOLS("Sequence tools");

        private final String displayName;

        ProjectTreeGroup(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public boolean expandedPerDefault() {
            return true;
        }
    }
}
