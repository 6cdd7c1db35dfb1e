/*
 * Calls the owning dialog's `onWindowClosing` handler when the user closes the dialog window.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
	final ProjectEditorDialog owner;
	DialogCloseListener(ProjectEditorDialog projectEditorDialog) {
		super();
		this.owner = projectEditorDialog;
	}
	@Override
	public void windowClosing(WindowEvent windowEvent) {
		super.windowClosing(windowEvent);
		owner.onWindowClosing();
	}
}
