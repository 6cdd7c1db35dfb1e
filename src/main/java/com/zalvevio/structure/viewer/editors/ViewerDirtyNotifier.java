/*
 * Marks the dialog's structure viewer dirty; runAlignment posts it through invokeLater after
 * alignment so the viewer refreshes for the moved atoms.
 */
package com.zalvevio.structure.viewer.editors;

class ViewerDirtyNotifier implements Runnable {

	final StructuralAlignmentDialog dialog;

	ViewerDirtyNotifier(StructuralAlignmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.viewer.setDirty();
	}
}
