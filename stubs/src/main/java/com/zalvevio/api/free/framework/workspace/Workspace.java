// Stand-in for the host workbench: the editor area, editors in tabs, with an optional bottom split.
package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.editors.framework.ObjectViewState;
import com.zalvevio.api.free.workbench.Workbench;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class Workspace {
    static {
        // A mouse press anywhere in an editor's view makes that editor current.
        Toolkit.getDefaultToolkit().addAWTEventListener(Workspace::mousePressed, AWTEvent.MOUSE_EVENT_MASK);
    }

    private final WorkbenchManager manager;
    private final JPanel component = new JPanel(new BorderLayout());
    private final JTabbedPane topArea = new JTabbedPane();
    private final JTabbedPane bottomArea = new JTabbedPane();
    private final List<AbstractEditor> editors = new ArrayList<AbstractEditor>();
    private final Map<AbstractEditor, JComponent> views = new HashMap<AbstractEditor, JComponent>();
    private JSplitPane split;
    private boolean rearranging;

    public Workspace(WorkbenchManager manager) {
        this.manager = manager;
        component.add(topArea);
        topArea.addChangeListener(e -> selectedTabChanged(topArea));
        bottomArea.addChangeListener(e -> selectedTabChanged(bottomArea));
    }

    /** The workspace's component, shown in the main frame. */
    public JComponent getComponent() {
        return component;
    }

    /** Opens the objects in the first registered editor that accepts them, default editors first. */
    public Editor edit(ClcObject[] objects) {
        List<AbstractEditor> editorsFor = manager.getEditorManager().getEditorsFor(objects);
        if (editorsFor.isEmpty()) {
            throw new IllegalArgumentException("No editor can open these objects");
        }
        return edit(editorsFor.get(0).getClass(), objects);
    }

    /**
     * Opens the objects in a new editor of the class: initialises it, shows it in a tab, applies the
     * view state saved on the object for that editor and makes it current.
     */
    public Editor edit(Class<? extends AbstractEditor> editorClass, ClcObject[] objects) {
        return Workbench.onEventThread(() -> {
            AbstractEditor editor = EditorManager.newEditor(editorClass);
            editor.initEditor(manager, objects, this);
            JComponent view = editor.getEditorView();
            editors.add(editor);
            views.put(editor, view);
            addTab(topArea, editor);
            if (objects.length == 1) {
                State viewState = null;
                for (State saved : ObjectViewState.getViewStates(objects[0], editor.getClassKey()).values()) {
                    viewState = saved;
                }
                if (viewState != null) {
                    editor.setEditorState(viewState);
                }
            }
            setCurrentEditor(editor);
            return editor;
        });
    }

    /** Moves the editor out of its tab into a new area below (BOTTOMSPLIT) the current one. */
    public void splitCurrentArea(Editor editor, AreaSplitType splitType) {
        Workbench.onEventThread(() -> {
            rearranging = true;
            topArea.remove(views.get(editor));
            if (split == null) {
                split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topArea, bottomArea);
                split.setResizeWeight(0.6);
                component.removeAll();
                component.add(split);
                component.revalidate();
            }
            addTab(bottomArea, (AbstractEditor) editor);
            rearranging = false;
            setCurrentEditor(editor);
            return null;
        });
    }

    /** Closes the editor: cleanupInner, its cleanup hooks, then removes its tab. */
    public void close(Editor editor) {
        Workbench.onEventThread(() -> {
            if (!editors.remove(editor)) {
                return null;
            }
            AbstractEditor closing = (AbstractEditor) editor;
            closing.cleanup();
            rearranging = true;
            JComponent view = views.remove(closing);
            topArea.remove(view);
            bottomArea.remove(view);
            if (bottomArea.getTabCount() == 0 && split != null) {
                split = null;
                component.removeAll();
                component.add(topArea);
                component.revalidate();
            }
            rearranging = false;
            component.repaint();
            JTabbedPane area = topArea.getTabCount() > 0 ? topArea : bottomArea;
            setCurrentEditor(area.getTabCount() > 0 ? editorOf(area.getSelectedComponent()) : null);
            return null;
        });
    }

    public List<Editor> getEditors() {
        return new ArrayList<Editor>(editors);
    }

    /** Makes the editor current (selecting its tab) and tells the editor manager. */
    public void setCurrentEditor(Editor editor) {
        JComponent view = views.get(editor);
        if (view != null && view.getParent() instanceof JTabbedPane) {
            rearranging = true;
            ((JTabbedPane) view.getParent()).setSelectedComponent(view);
            rearranging = false;
        }
        manager.getEditorManager().setCurrentEditor(editor);
    }

    private void addTab(JTabbedPane area, AbstractEditor editor) {
        JComponent view = views.get(editor);
        String name = editor.isDefaultEditor() ? editor.getObjectName() : editor.getObjectName() + " (" + editor.getName() + ")";
        area.addTab(name, view);
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tab.setOpaque(false);
        Object icon = editor.getMenuIcon();
        JLabel title = new JLabel(name, icon instanceof Icon ? (Icon) icon : null, JLabel.LEFT);
        JButton close = new JButton("\u00d7");
        close.setBorder(BorderFactory.createEmptyBorder());
        close.setContentAreaFilled(false);
        close.setToolTipText("Close");
        close.addActionListener(e -> close(editor));
        tab.add(title);
        tab.add(close);
        area.setTabComponentAt(area.indexOfComponent(view), tab);
        // On the tab, not the title label: a label with a tooltip would take the clicks that select the tab.
        area.setToolTipTextAt(area.indexOfComponent(view), editor.getName());
        area.setSelectedComponent(view);
    }

    private void selectedTabChanged(JTabbedPane area) {
        AbstractEditor editor = editorOf(area.getSelectedComponent());
        if (!rearranging && editor != null) {
            manager.getEditorManager().setCurrentEditor(editor);
        }
    }

    private AbstractEditor editorOf(Component view) {
        for (Map.Entry<AbstractEditor, JComponent> entry : views.entrySet()) {
            if (entry.getValue() == view) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static void mousePressed(AWTEvent event) {
        WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        if (event.getID() != MouseEvent.MOUSE_PRESSED || !(event.getSource() instanceof Component) || manager == null) {
            return;
        }
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
        for (AbstractEditor editor : workspace.editors) {
            if (SwingUtilities.isDescendingFrom((Component) event.getSource(), workspace.views.get(editor))) {
                workspace.setCurrentEditor(editor);
                return;
            }
        }
    }
}
