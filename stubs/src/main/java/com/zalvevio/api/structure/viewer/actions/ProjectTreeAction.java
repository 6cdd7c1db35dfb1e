// Stand-in for the host: an action that the project tree offers for its selection.
package com.zalvevio.api.structure.viewer.actions;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;

import java.util.List;

public interface ProjectTreeAction {
    ProjectTreeAction createCopyWithContext(WorkbenchManager manager, Project project, ProjectTree tree);

    boolean showAsButton();

    boolean appliesToContext(List<Molecule3D> selectedMolecules, List<Object3D> selectedObjects, boolean flag);

    AbstractProjectTreeAction.ProjectTreeGroup getSubGroup();

    void setContext(Project project, ProjectTree tree);

    List<Class<? extends Object3D>> getDoubleClickHandledObject3Ds();

    void cleanup();
}
