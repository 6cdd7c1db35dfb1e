/*
 * Restricts the project picker to projects that contain at least one protein and are not the
 * project the dialog aligns to. The picker asks this restrictor before each object is added to the
 * selection.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.structure.base.datatypes.Project;

class ProjectSelectionRestrictor extends MultiSelectClassRestrictor {

	final SelectProjectsAction action;

	ProjectSelectionRestrictor(SelectProjectsAction action, Class[] classes, String warning) {
		super(classes, warning);
		this.action = action;
	}

	@Override
	public boolean canAddObject(ClcObject[] objects, ClcObject object) {
		Project project = (Project) object;
		return (!project.getProteins().isEmpty()) && (project != action.dialog.getProject());
	}
}
