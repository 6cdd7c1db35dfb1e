/*
 * Object selector that fills a list owned by the caller. chooseSequences passes in an empty list,
 * this dialog appends the selected sequence sources when OK is pressed, and chooseSequences
 * returns the list once the modal dialog has closed.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;
import java.util.List;

class SequenceSelectorDialog extends ObjectSelectorDialog {
	private static final long serialVersionUID = 1L;
final List sequences;
final AlignToSequenceProjectTreeAction action;

SequenceSelectorDialog(AlignToSequenceProjectTreeAction action, Frame frame, String okText, String cancelText, WorkbenchManager manager, MultiSelectRestrictor restrictorLoader, List selectedSequences) {
	super(frame, okText, cancelText, manager, restrictorLoader);
	this.action = action;
	this.sequences = selectedSequences;
}
@Override
protected void confirmPressed() {
	// Selections that are not SequenceSource objects are skipped. The list is filled before the
	// superclass handling of the confirm runs.
	for (ClcObject clcObject : getSelectedObjects()) {
		if (clcObject instanceof SequenceSource) {
			sequences.add((SequenceSource) clcObject);
		} 
	}
	super.confirmPressed();
}}
