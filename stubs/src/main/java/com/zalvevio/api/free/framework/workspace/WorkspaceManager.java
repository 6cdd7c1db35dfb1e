// Stand-in for the host workbench: the workspaces; the stand-in has one.
package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.workbench.WorkbenchManager;

public class WorkspaceManager {
    private final Workspace workspace;

    public WorkspaceManager(WorkbenchManager manager) {
        workspace = new Workspace(manager);
    }

    public Workspace getCurrentWorkspace() {
        return workspace;
    }
}
