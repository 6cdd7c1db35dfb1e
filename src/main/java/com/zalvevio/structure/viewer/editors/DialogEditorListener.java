/*
 * Shows the owning dialog whenever its project editor becomes the current editor, and hides it
 * when another editor takes over. Object-type and object changes are ignored.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListener;
import com.zalvevio.api.free.editors.framework.EditorManager;

class DialogEditorListener implements EditorListener {
	final EditorManager editorManager;
	final ProjectEditorDialog owner;
	
	DialogEditorListener(ProjectEditorDialog projectEditorDialog, EditorManager editorManager) {
		this.owner = projectEditorDialog;
		this.editorManager = editorManager;
	}

	@Override
	public void currentEditor(Editor editor) {
		// The manager's current editor is compared with the dialog's editor by identity, and the
		// argument passed in is not used.
		if (editorManager.getCurrentEditor() == owner.projectEditor) {
			owner.setVisible(true);
		} else {
			if (owner.isVisible()) {
				owner.setVisible(false);
			}
		}
	}

	@Override
	public void currentObjectTypes(Class<?>[] objectTypes) {
	}

	@Override
	public void currentObject(ClcObject[] current) {
	}
}
