/*
 * Cleanup hook that publishSequenceList attaches to its editor; running it removes the captured
 * sequences from the owner's project editor in one call.
 */
package com.zalvevio.structure.viewer.actions;

import java.util.List;

class SequenceListCleanup implements Runnable {

	final OpenSequenceProjectTreeAction owner;
	final List sequenceList;
	
	SequenceListCleanup(final OpenSequenceProjectTreeAction owner, final List sequenceList) {
		this.owner = owner;
		this.sequenceList = sequenceList;
	}
	
	@Override
	public void run() {
		owner.editor.removeSequences(sequenceList);
	}
}
