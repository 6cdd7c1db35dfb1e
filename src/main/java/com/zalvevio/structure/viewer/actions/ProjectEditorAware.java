package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

/**
 * Implemented by actions that need the project editor as well as the project.
 */
public interface ProjectEditorAware {

  /**
   * Supplies the editor and project the action operates on.
   */
	public abstract void setEditorContext(ProjectEditor projectEditor, Project project);

	public abstract void cleanup();

}
