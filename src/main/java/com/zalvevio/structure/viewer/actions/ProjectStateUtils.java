/*
 * Builds atom groups and item display states for a project and saves a named view state for the
 * project editor. saveProjectViewState starts from the editor's default settings when a selection
 * origin is given, and getDefaultEditorState resolves those defaults through the editor manager.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.ObjectViewState;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.viewer.editors.ColorScheme;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.editors.ProjectTreeViewModel;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ProjectStateUtils {

  public static AtomGroup createAtomGroup(Project project, String atomGroupName, List<MoleculeAtom> atoms) {
    AtomGroup atomGroup = new AtomGroup(atoms, atomGroupName);
    project.addAtomGroup(atomGroup, false);
    return atomGroup;
  }

  /**
   * With an origin, the view is centred on it with a zero vector, an identity matrix and the given
   * scale; without one, only the item states are stored. The result is saved under the project
   * editor's class key as stateName.
   */
  public static void saveProjectViewState(Project project, String stateName, List<ProjectItemState> itemStates, Vector3 selectionOrigin, double selectionScale) {

    State oldState = getDefaultEditorState();

    State editorState;
    if (selectionOrigin != null) {
      editorState = ProjectTreeViewModel.putViewState(project, oldState, itemStates, selectionOrigin, Vector3.ZERO, MutableMatrix4.createIdentity(), selectionScale);
    } else {
      editorState = ProjectTreeViewModel.createViewState(project, itemStates);
    }
    ObjectViewState.saveViewState(project, ProjectEditor.CLASS_KEY, stateName, editorState, WorkbenchManager.getSharedInstance());
  }

  public static State getDefaultEditorState() {
    // The default setting name is looked up first and then used as the child key in the settings
    // map for this editor type.
    String defaultSetting = WorkbenchManager.getSharedInstance().getEditorManager().getDefaultSettingForEditor(ProjectEditor.CLASS_KEY);
    return WorkbenchManager.getSharedInstance().getEditorManager().
            getSettingsMapForEditorType(ProjectEditor.CLASS_KEY).getChild(defaultSetting);
  }

  static ProjectItemState createItemState(ProjectItem item, Set<Object3D.QuickStyle> quickStyles, ColorScheme colorScheme) {
    ProjectItemState ret = new ProjectItemState(item.getVisualizationID(), true, quickStyles);
    ret.setAtomColor(colorScheme);
    return ret;
  }

  /**
   * Defaults are ball-and-stick style with element colouring.
   */
  public static ProjectItemState createDefaultItemState(ProjectItem item) {
    return createItemState(item, Collections.singleton(Object3D.QuickStyle.BALL_AND_STICK), ColorScheme.ELEMENT);
  }
}
