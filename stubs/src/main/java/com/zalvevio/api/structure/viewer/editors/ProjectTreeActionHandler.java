// Stand-in for the host: the project tree's selection, actions, double clicks and deletion.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProjectTreeActionHandler {
    private static final String ACTION_GROUP = "com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup";
    private final ProjectTree tree;
    private final EventManager<ItemEvent> itemEventManager = new EventManager<ItemEvent>();
    private List<ClcAction> actions;
    private PropertyDisplayer propertyDisplayer;

    ProjectTreeActionHandler(ProjectTree tree) {
        this.tree = tree;
    }

    /** The objects of the selected nodes; a group node stands for the objects under it. */
    public List<Object3D> getSelected3DObjects() {
        List<Object3D> objects = new ArrayList<Object3D>();
        TreePath[] paths = tree.getSelectionPaths();
        for (TreePath path : paths == null ? new TreePath[0] : paths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            Enumeration<TreeNode> nodes = node.getUserObject() instanceof Object3D
                    ? Collections.enumeration(Collections.singletonList(node)) : node.depthFirstEnumeration();
            for (TreeNode treeNode : Collections.list(nodes)) {
                Object object = ((DefaultMutableTreeNode) treeNode).getUserObject();
                if (object instanceof Object3D && !objects.contains(object)) {
                    objects.add((Object3D) object);
                }
            }
        }
        return objects;
    }

    /** The selected chains and molecules. */
    public List<Molecule3D> getSelectedLeafMolecules() {
        List<Molecule3D> molecules = new ArrayList<Molecule3D>();
        for (Object3D object : getSelected3DObjects()) {
            if (object instanceof Molecule3D) {
                molecules.add((Molecule3D) object);
            }
        }
        return molecules;
    }

    /** This tree's copies of the actions in the project tree action group, made on the first call. */
    public List<ClcAction> getProjectTreeActions() {
        if (actions == null) {
            actions = new ArrayList<ClcAction>();
            WorkbenchManager manager = WorkbenchManager.getSharedInstance();
            for (ClcAction action : manager.getActionManager().findActionGroup(ACTION_GROUP).getContainedActions()) {
                if (action instanceof ProjectTreeAction) {
                    actions.add((ClcAction) ((ProjectTreeAction) action).createCopyWithContext(manager, tree.getProject(), tree));
                }
            }
        }
        return actions;
    }

    public void setPropertyDisplayer(PropertyDisplayer propertyDisplayer) {
        this.propertyDisplayer = propertyDisplayer;
    }

    public EventManager<ItemEvent> getItemEventManager() {
        return itemEventManager;
    }

    /** Removes the selected items of the project from it (guest molecules are not the project's). */
    public void deleteSelection() {
        if (tree.getProject() == null) {
            return;
        }
        for (Object3D object : getSelected3DObjects()) {
            if (object.getProjectItem() != null && !(object instanceof Molecule3D && ((Molecule3D) object).isGuestObject())) {
                tree.getProject().removeProjectItem(object.getProjectItem());
            }
        }
    }

    void doubleClicked(Object3D object) {
        itemEventManager.emit(new Object3dDoubleClickedEvent(object));
    }

    /** One selected object shows its name and atom count in the property displayer. */
    void selectionChanged() {
        List<Object3D> objects = getSelected3DObjects();
        if (propertyDisplayer != null && objects.size() == 1) {
            propertyDisplayer.display(objects.get(0).toString(), "Atoms: " + objects.get(0).getAtoms().size());
        }
    }

    public static class ItemEvent {
        private final Object3D object;

        public ItemEvent(Object3D object) {
            this.object = object;
        }

        public Object3D getObject3D() {
            return object;
        }
    }

    public static class Object3dDoubleClickedEvent extends ItemEvent {
        public Object3dDoubleClickedEvent(Object3D object) {
            super(object);
        }
    }
}
