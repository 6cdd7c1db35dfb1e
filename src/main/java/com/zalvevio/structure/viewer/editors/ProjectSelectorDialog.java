/*
 * Project picker whose OK handler copies the chosen projects into the alignment dialog. The raw
 * selection is kept for reselecting on the next open. The loaded projects drive the project list,
 * the warnings and the later alignment.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;

import java.awt.Frame;

class ProjectSelectorDialog extends ObjectSelectorDialog {

	private static final long serialVersionUID = 1L;
	final SelectProjectsAction action;

	/**
	 * The restrictor limits which objects can be picked; the action gives access to the owning
	 * alignment dialog.
	 */
	ProjectSelectorDialog(SelectProjectsAction action, Frame parent, String confirmText, String cancelText, WorkbenchManager workbench,
			MultiSelectRestrictor restrictor) {
		super(parent, confirmText, cancelText, workbench, restrictor);
		this.action = action;
	}

	@Override
	protected void confirmPressed() {
		action.dialog.selectedProjects.clear();
		// The raw selected objects are stored so that syncProjectSelector can preselect them by id
		// next time the picker opens.
		action.dialog.selectedProjectObjects = action.dialog.projectSelector.getSelectedObjects();
		for (ClcObject object : action.dialog.selectedProjectObjects) {
			// Only Project objects are loaded. Each is materialised through createObject, and that
			// result is what the alignment later transforms and copies into the result.
			if (object instanceof Project) {
				Project objectAsProject = (Project) object.createObject();
				action.dialog.selectedProjects.add(objectAsProject);
			}
		}
		// Refreshing the list also re-runs the warning check, so the OK button reflects whether
		// any project is now selected.
		action.dialog.refreshProjectList();
		super.confirmPressed();
	}
}
