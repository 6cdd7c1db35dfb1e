// Stand-in for the host workbench: base class of editors (model view, side panels, state, cleanup).
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class AbstractEditor implements Editor {
    protected WorkbenchManager manager;
    private ClcObject[] objects = new ClcObject[0];
    private Workspace workspace;
    private JComponent modelView;
    private JComponent editorView;
    private final List<SidePanelView> sidePanelViews = new ArrayList<SidePanelView>();
    private final List<Runnable> cleanupHooks = new ArrayList<Runnable>();

    public AbstractEditor() {
    }

    /** The workspace's part of opening: sets the manager and objects, then calls initEditorInstance. */
    public void initEditor(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        this.manager = manager;
        this.objects = objects.clone();
        this.workspace = workspace;
        initEditorInstance(manager, objects, workspace);
    }

    public void addCleanupHook(Runnable hook) {
        cleanupHooks.add(hook);
    }

    /** The workspace's part of closing: cleanupInner, then the cleanup hooks. */
    public void cleanup() {
        cleanupInner();
        for (Runnable hook : new ArrayList<Runnable>(cleanupHooks)) {
            hook.run();
        }
        cleanupHooks.clear();
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public ClcObject[] getEditingObjects(boolean forModification) {
        return objects.clone();
    }

    /** The model view, created by createModelView on the first call. */
    public JComponent getModelView() {
        if (modelView == null) {
            modelView = createModelView();
        }
        return modelView;
    }

    /**
     * The editor's whole view, built once: the model view with, when there are side panel views,
     * a column of their components on its right, each under its model's title and brought in
     * line with its model (updateUI).
     */
    public JComponent getEditorView() {
        if (editorView == null) {
            if (sidePanelViews.isEmpty()) {
                editorView = getModelView();
            } else {
                JPanel column = new JPanel();
                column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
                for (SidePanelView view : sidePanelViews) {
                    SidePanelModel model = view.getModel();
                    FlippingTitleComponent section = new FlippingTitleComponent(model.getTitle(), view.getComponent(), 6, true, true);
                    section.setOpen(model.isExpanded());
                    section.addPropertyChangeListener("open", e -> model.setExpanded(section.isOpen()));
                    column.add(section);
                    view.updateUI(model);
                }
                JPanel top = new JPanel(new BorderLayout());
                top.add(column, BorderLayout.NORTH);
                JPanel whole = new JPanel(new BorderLayout());
                whole.add(getModelView(), BorderLayout.CENTER);
                whole.add(new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.EAST);
                editorView = whole;
            }
        }
        return editorView;
    }

    public void addSidePanelView(SidePanelView view) {
        sidePanelViews.add(view);
    }

    /** Adds the views; the stand-in shows every view, so the selected one is only added if missing. */
    public void addSidePanelViews(List<SidePanelView> views, SidePanelView selected) {
        sidePanelViews.addAll(views);
        if (selected != null && !sidePanelViews.contains(selected)) {
            sidePanelViews.add(selected);
        }
    }

    /** The editor's standard actions for its context menu; the stand-in has none, so the group is empty. */
    public ActionGroup getContextGroup() {
        return new ActionGroup(manager, "", getName(), ActionGroup.AREATYPE, null);
    }

    /** A popup request in the editor makes it the current editor; subclasses show their menus. */
    public void doPopup(MouseEvent event) {
        if (workspace != null) {
            workspace.setCurrentEditor(this);
        }
    }

    /** Subclasses release their resources here; called when the editor closes. */
    protected void cleanupInner() {
    }

    /** A state holding each side panel model's saved state under the model's id. */
    public State getEditorState() {
        State state = new State();
        for (SidePanelView view : sidePanelViews) {
            state.put(view.getModel().getId(), view.getModel().save());
        }
        return state;
    }

    /** Loads each side panel model from the state kept under its id; models without one are left as they are. */
    public void setEditorState(State state) {
        for (SidePanelView view : sidePanelViews) {
            view.getModel().load(state.get(view.getModel().getId(), State.class));
        }
    }

    /** Applies the editor type's default setting. */
    public void setEditorStateToDefault() {
        EditorManager editorManager = manager.getEditorManager();
        String key = getClassKey();
        setEditorState(editorManager.getSettingsMapForEditorType(key).getChild(editorManager.getDefaultSettingForEditor(key)));
    }

    public String getClcHelpId() {
        return getClassKey();
    }

    public boolean isDefaultEditor() {
        return false;
    }

    public abstract boolean canEdit(Class<?>[] objectTypes);

    public abstract String getName();

    public abstract double getVersion();

    public abstract String getClassKey();

    public abstract ClcIcon getMenuIcon();

    protected abstract void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace);

    protected abstract JComponent createModelView();

    /** The name shown on the editor's tab: the first object's name. */
    public String getObjectName() {
        return objects.length > 0 ? objects[0].getName() : "";
    }

    public String getSideTitle() {
        return getName();
    }

    public int getPreferredLocation() {
        return 0;
    }

    /** Deletes the selection in the editor (Edit > Delete); nothing by default. */
    public void deleteSelection() {
    }

    /** Fits the view to its contents (View > Zoom to fit); nothing by default. */
    public void zoomToFit() {
    }
}
