/*
 * Cleanup hook set by openAlignmentEditor; when run, it removes the linked sequences from the
 * project editor.
 */
package com.zalvevio.structure.viewer.actions;

import java.util.List;

class SequenceListAddTask implements Runnable {
	final List sequences;
	final AlignToSequenceProjectTreeAction action;

	SequenceListAddTask(AlignToSequenceProjectTreeAction action, List selectedSequences) {
		this.action = action;
		this.sequences = selectedSequences;
	}

	@Override
	public void run() {
		action.projectEditor.removeSequences(sequences);		
	}
}
