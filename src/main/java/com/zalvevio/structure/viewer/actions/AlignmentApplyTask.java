/*
 * Runs on the Swing event thread after AlignmentTask has found the chain sequence in a new
 * alignment. It connects that aligned sequence to the chain with a backbone listener on the
 * current structure viewer, then has the action open the alignment editor.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import java.util.Collections;

class AlignmentApplyTask implements Runnable {
	final Sequence sequenceInAlignment;
	final Alignment alignment;
	final AlignmentTask alignmentTask;

	AlignmentApplyTask(AlignmentTask alignmentTask, Sequence sequenceInAlignment, Alignment alignment) {
		this.alignmentTask = alignmentTask;
		this.sequenceInAlignment = sequenceInAlignment;
		this.alignment = alignment;
	}

	@Override
	public void run() {
		final ObjectListener listener = PdbSequenceTools.createBackboneListener(alignmentTask.chain, alignmentTask.action.projectEditor.getViewerPanel().getStructureViewer());
		// Existing subscriptions are dropped before connecting, in the same order the direct-link
		// path in alignToSequences uses.
		alignmentTask.action.projectEditor.unsubscribeAll();
		alignmentTask.action.projectEditor.connectSequence(sequenceInAlignment, alignmentTask.chain, listener);
		alignmentTask.action.openAlignmentEditor(alignment, Collections.singletonList(sequenceInAlignment));
	}
}
