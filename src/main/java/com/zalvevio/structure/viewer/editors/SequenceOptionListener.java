/*
 * Re-evaluates the dialog's warnings whenever the "show sequence alignments" checkbox changes, so
 * the no-output warning can appear or clear.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SequenceOptionListener implements ChangeListener {

	final StructuralAlignmentDialog dialog;

	SequenceOptionListener(StructuralAlignmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.refreshOptionState();
	}
}
