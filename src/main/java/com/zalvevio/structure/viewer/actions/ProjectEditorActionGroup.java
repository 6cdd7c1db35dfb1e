package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The action group that ProjectEditor adds to its context menu. It holds no actions of its own;
 * other plug-ins may add actions that implement ProjectEditorAware.
 */
public class ProjectEditorActionGroup extends ActionGroup {
    /**
     * The key is this class's fully qualified name, so it stays unique only while the class keeps
     * its name and package.
     */
    public static final String CLASS_KEY = "com.zalvevio.structure.viewer.actions.ProjectEditorActionGroup";
    public static final String PLUGIN_GROUP = "free";

    public ProjectEditorActionGroup(WorkbenchManager manager) {
        super(manager, CLASS_KEY, "Project Editor", ActionGroup.AREATYPE, null);
    }
}
