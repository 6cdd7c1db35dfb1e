/*
 * Runnable that carries the output containers of one alignment run into the dialog's
 * chain-alignment step. The dialog fills the sequence alignment list, the history comments and the
 * per-project residue map while the busy dialog executes it.
 */
package com.zalvevio.structure.viewer.editors;

import java.util.List;
import java.util.Map;

class AlignmentTask implements Runnable {

	final List sequenceAlignments;
	final StringBuilder comments;
	final Map selectionForAtomGroups;
	final StructuralAlignmentDialog dialog;

	/**
	 * The list, builder and map are shared with the caller, which reads them after run returns to
	 * build the result project and alignment views.
	 */
	AlignmentTask(StructuralAlignmentDialog dialog, List sequenceAlignments, StringBuilder comments, Map selectionForAtomGroups) {
		this.dialog = dialog;
		this.sequenceAlignments = sequenceAlignments;
		this.comments = comments;
		this.selectionForAtomGroups = selectionForAtomGroups;
	}

	@Override
	public void run() {
		dialog.alignChains(sequenceAlignments, comments, selectionForAtomGroups);
	}
}
