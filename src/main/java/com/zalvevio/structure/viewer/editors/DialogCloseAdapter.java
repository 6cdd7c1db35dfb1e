/*
 * Routes the window-close event of the alignment dialog to the same close path used by Cancel, so
 * closing by the window frame releases the editor dialog in the same way.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {

	final StructuralAlignmentDialog dialog;

	DialogCloseAdapter(StructuralAlignmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		super.windowClosing(event);
		dialog.closeEditor();
	}
}
