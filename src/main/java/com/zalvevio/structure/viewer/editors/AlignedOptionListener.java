/*
 * Re-evaluates the dialog's warnings whenever the "aligned molecule project" output checkbox
 * changes state, so the OK button can be enabled or disabled.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AlignedOptionListener implements ChangeListener {

	final StructuralAlignmentDialog dialog;

	AlignedOptionListener(StructuralAlignmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.refreshOptionState();
	}
}
