/*
 * Base for actions that work on a project editor: setEditorContext stores the editor and its
 * project in protected fields for subclasses, and cleanup sets both back to null so the action no
 * longer refers to them.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

public abstract class AbstractProjectEditorAction extends ClcAction implements ProjectEditorAware {
	private static final long serialVersionUID = 1L;

	protected ProjectEditor editor;

	protected Project project;

	@Override
	public void setEditorContext(ProjectEditor editor, Project project) {
		this.editor = editor;
		this.project = project;
	}

	@Override
	public void cleanup() {
		this.editor = null;
		this.project = null;
	}
}
