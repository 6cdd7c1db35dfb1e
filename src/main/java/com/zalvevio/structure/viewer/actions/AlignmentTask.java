/*
 * Aligns the input for AlignToSequenceProjectTreeAction and reports progress through the given
 * activity. Each result is passed back to the Swing event thread with invokeLater: a located chain
 * sequence goes to AlignmentApplyTask, and any Throwable raised here goes to ErrorRethrowTask.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.structure.base.datatypes.Chain;

import java.util.List;

import javax.swing.SwingUtilities;

class AlignmentTask implements Runnable {
	final Chain chain;
	final List alignInput;
	final Activity activity;
	final Sequence proteinSequence;
	final AlignToSequenceProjectTreeAction action;

	AlignmentTask(AlignToSequenceProjectTreeAction action, Chain chain, List alignInput, Activity activity, Sequence proteinSequence) {
		this.action = action;
		this.chain = chain;
		this.alignInput = alignInput;
		this.activity = activity;
		this.proteinSequence = proteinSequence;
	}

	@Override
	public void run() {
		try {
			final Alignment alignment = PdbSequenceTools.alignSequences("Alignment for "+chain.getSequenceName(), alignInput, activity);

			// A null alignment ends the task with no UI update and no error.
			if(alignment == null)
				return;

			// The chain sequence was the first input, so failing to find it in the result is an
			// error, and it takes the ErrorRethrowTask path through the catch.
			final Sequence sequenceInAlignment = PdbSequenceTools.findMatchingSequence(alignment, proteinSequence);
			if(sequenceInAlignment == null) 
				throw new IllegalStateException("Did not locate structure sequence in alignment");

			SwingUtilities.invokeLater(new AlignmentApplyTask(this, sequenceInAlignment, alignment));
		} catch(final Throwable t) {		
			SwingUtilities.invokeLater(new ErrorRethrowTask(this, t));
		}
	}
}
