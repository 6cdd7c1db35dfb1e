/*
 * Wires the dialog's OK, Cancel and Help buttons to the alignment dialog. OK runs the alignment
 * and then closes the dialog, and Cancel only closes it.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;

class AlignDialogButtons extends ConfirmButtonPanel {

	private static final long serialVersionUID = 1L;
	final StructuralAlignmentDialog dialog;

	/**
	 * Keeps a reference to the owning dialog so the button callbacks can reach its alignment and
	 * close methods.
	 */
	AlignDialogButtons(StructuralAlignmentDialog dialog, String confirmText, String cancelText, String helpText) {
		super(confirmText, cancelText, helpText);
		this.dialog = dialog;
	}

	@Override
	protected void confirmPressed() {
		dialog.runAlignment();
		dialog.closeEditor();
	}

	@Override
	protected void cancelPressed() {
		dialog.closeEditor();
	}

	/**
	 * Left empty because the Help button is wired to the help system separately when the dialog is
	 * built.
	 */
	@Override
	protected void helpPressed() {
	}
}
