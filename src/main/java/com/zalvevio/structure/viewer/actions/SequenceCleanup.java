/*
 * Cleanup hook that publishSequence attaches to the editor it opens; running it removes that one
 * sequence from the owner's project editor.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

class SequenceCleanup implements Runnable {

	final OpenSequenceProjectTreeAction owner;
	final Sequence sequence;
	
	SequenceCleanup(final OpenSequenceProjectTreeAction owner, final Sequence sequence) {
		this.owner = owner;
		this.sequence = sequence;
	}
	
	@Override
	public void run() {
		owner.editor.removeSequence(sequence);
	}
}
