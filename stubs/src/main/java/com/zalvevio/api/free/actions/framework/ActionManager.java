// Stand-in for the host workbench: the registered action groups.
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {
    private final Map<String, ActionGroup> groups = new HashMap<String, ActionGroup>();

    /** Creates the host's groups that plug-in actions join: the project tree actions and copy/paste. */
    public ActionManager(WorkbenchManager manager) {
        registerActionGroup(new ActionGroup(manager, "com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup",
                "Project Tree", ActionGroup.AREATYPE, null));
        registerActionGroup(new ActionGroup(manager, "copy_paste_project_actiongroup", "Copy/Paste", ActionGroup.AREATYPE, null));
    }

    public void registerActionGroup(ActionGroup group) {
        groups.put(group.getClassKey(), group);
    }

    /** The group registered under the key, or null. */
    public ActionGroup findActionGroup(String classKey) {
        return groups.get(classKey);
    }
}
