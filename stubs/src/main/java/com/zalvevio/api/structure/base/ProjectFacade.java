// Stand-in for the host workbench: modifies the molecules of a project, unless a permission
// controller (e.g. an open dialog) denies it.
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Project;

import java.util.List;

public class ProjectFacade extends AbstractFacade implements Facade {
    private final Project project;
    private final WorkbenchManager manager;

    public ProjectFacade(Project project, WorkbenchManager manager) {
        this.project = project;
        this.manager = manager;
    }

    /** Applies the modifications; a binding site that one of them invalidates is removed. */
    public void modifyMolecule(List<? extends MoleculeModification> modifications, String message) throws ProjectFacade.PermissionException {
        project.checkPermission();
        BindingSiteSetup bindingSite = project.getBindingSiteSetup();
        boolean deleteBindingSite = modifications.stream().anyMatch(m -> m.needsToBeDeleted(bindingSite));
        apply(project, modifications, message, manager);
        if (deleteBindingSite) {
            project.removeProjectItem(bindingSite);
        }
    }

    public static class PermissionException extends Exception {
        public PermissionException(String message) {
            super(message);
        }
    }
}
