/*
 * Opens a modal project picker when the dialog's "Select Molecule Projects..." button is pressed.
 * The picker is restricted to protein-containing projects other than the reference project, and it
 * is preloaded with the previous selection. Its OK handler writes the result back into the dialog.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.structure.base.datatypes.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectProjectsAction implements ActionListener {

	final StructuralAlignmentDialog dialog;

	SelectProjectsAction(StructuralAlignmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MultiSelectClassRestrictor restrictor = new ProjectSelectionRestrictor(this, new Class[] { Project.class }, "Select one or more Molecule Projects containing proteins (excl. '" + dialog.getProject().getName() + "').");
		// The picker is stored on the dialog before syncing, because syncProjectSelector reads
		// dialog.projectSelector and returns early while it is null.
		dialog.projectSelector = new ProjectSelectorDialog(this, dialog.workbench.getCurrentMainFrame(), "OK", "Cancel", dialog.workbench, restrictor);
		dialog.syncProjectSelector();
		dialog.projectSelector.setTitle("Select one or more Molecule Projects containing proteins");
		// Being modal, setVisible blocks until the user closes the picker, and the picker's OK
		// handler has already updated the dialog by then.
		dialog.projectSelector.setModal(true);
		dialog.projectSelector.setSize(650, 600);
		dialog.projectSelector.setLocationRelativeTo(dialog.workbench.getCurrentMainFrame());
		dialog.projectSelector.setVisible(true);
	}
}
