/*
 * Cleanup hook that removes from a project editor the sequences that were connected to chains for
 * one alignment view. It is registered when that alignment editor is opened.
 */
package com.zalvevio.structure.viewer.editors;

import java.util.List;

class SequenceCleanupTask implements Runnable {

	final ProjectEditor projectEditor;
	final List sequences;
	final StructuralAlignmentDialog dialog;

	/**
	 * The sequences list is the one filled while connecting alignment sequences to the result
	 * project's chains.
	 */
	SequenceCleanupTask(StructuralAlignmentDialog dialog, ProjectEditor projectEditor, List sequences) {
		this.dialog = dialog;
		this.projectEditor = projectEditor;
		this.sequences = sequences;
	}

	@Override
	public void run() {
		projectEditor.removeSequences(sequences);
	}
}
