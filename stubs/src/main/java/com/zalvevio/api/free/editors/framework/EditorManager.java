// Stand-in for the host workbench: the registered editors, the current editor and editor settings.
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorManager {
    private static final String DEFAULT_SETTING = "Default";
    private static final String PROJECT_EDITOR = "com.zalvevio.structure.viewer.editors.ProjectEditor";

    private final List<AbstractEditor> editors = new ArrayList<AbstractEditor>();
    private final List<EditorListener> listeners = new CopyOnWriteArrayList<EditorListener>();
    private Editor currentEditor;

    /** Registers an editor type; one instance of it answers canEdit, isDefaultEditor and getName. */
    public void registerEditor(Class<? extends AbstractEditor> editorClass) {
        editors.add(newEditor(editorClass));
    }

    /** The registered editors that accept the objects, default editors first, else in registration order. */
    public List<AbstractEditor> getEditorsFor(ClcObject[] objects) {
        Class<?>[] types = new Class<?>[objects.length];
        for (int i = 0; i < objects.length; i++) {
            types[i] = objects[i].getClass();
        }
        List<AbstractEditor> accepting = new ArrayList<AbstractEditor>();
        for (AbstractEditor editor : editors) {
            if (editor.canEdit(types)) {
                accepting.add(editor);
            }
        }
        accepting.sort((a, b) -> Boolean.compare(b.isDefaultEditor(), a.isDefaultEditor()));
        return accepting;
    }

    /** A new, uninitialised instance of the editor class. */
    public static AbstractEditor newEditor(Class<? extends AbstractEditor> editorClass) {
        try {
            return editorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create editor " + editorClass.getName(), e);
        }
    }

    public Editor getCurrentEditor() {
        return currentEditor;
    }

    /** Makes the editor current and tells the editor listeners about it and its objects. */
    public void setCurrentEditor(Editor editor) {
        if (editor == currentEditor) {
            return;
        }
        currentEditor = editor;
        ClcObject[] objects = editor instanceof AbstractEditor ? ((AbstractEditor) editor).getEditingObjects(false) : new ClcObject[0];
        Class<?>[] types = new Class<?>[objects.length];
        for (int i = 0; i < objects.length; i++) {
            types[i] = objects[i].getClass();
        }
        for (EditorListener listener : listeners) {
            listener.currentEditor(editor);
            listener.currentObjectTypes(types);
            listener.currentObject(objects);
        }
    }

    public void addEditorListener(EditorListener listener) {
        listeners.add(listener);
    }

    public void removeEditorListener(EditorListener listener) {
        listeners.remove(listener);
    }

    /** The name of the editor type's default setting in its settings map. */
    public String getDefaultSettingForEditor(String editorType) {
        return DEFAULT_SETTING;
    }

    /**
     * The settings saved for the editor type, each a State of side panel model states keyed by
     * model id. The stand-in has one setting, the default; for the project editor it holds the
     * project tree model ("ProjectTreeHolderModel") with every group at its default expansion.
     * A new copy on each call, since callers add to it.
     */
    public State getSettingsMapForEditorType(String editorType) {
        State setting = new State();
        if (PROJECT_EDITOR.equals(editorType)) {
            SidePanelModel projectTree = new SidePanelModel("Project Tree") {
                protected void loadModel(State state) {
                }

                protected State saveModel() {
                    State state = new State();
                    state.putChild("ProjectTreeGroupExpanded", new State());
                    return state;
                }

                public String getId() {
                    return "ProjectTreeHolderModel";
                }
            };
            projectTree.setExpanded(true);
            setting.putChild(projectTree.getId(), projectTree.save());
        }
        State settings = new State();
        settings.putChild(DEFAULT_SETTING, setting);
        return settings;
    }
}
