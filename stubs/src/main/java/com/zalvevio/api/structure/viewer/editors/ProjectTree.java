// Stand-in for the host: the project tree, a JTree of the viewer's objects grouped by kind, rebuilt when the project changes.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.viewer.objects.AtomGroup3D;
import com.zalvevio.api.structure.viewer.objects.BindingSiteSetup3D;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.NucleicAcidChain;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProjectTree extends JTree {
    private static final String WATERS = "Waters";
    private final StructureViewer viewer;
    private final ProjectTreeActionHandler actionHandler;
    private Project project;

    ProjectTree(StructureViewer viewer) {
        super(new DefaultTreeModel(new DefaultMutableTreeNode("No project")));
        this.viewer = viewer;
        this.actionHandler = new ProjectTreeActionHandler(this);
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setTransferHandler(new MoleculeImporter());
        addTreeSelectionListener(e -> actionHandler.selectionChanged());
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null) {
                    Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (object instanceof Object3D) {
                        actionHandler.doubleClicked((Object3D) object);
                    }
                }
            }
        });
    }

    public ProjectTreeActionHandler getActionHandler() {
        return actionHandler;
    }

    public Project getProject() {
        return project;
    }

    /** Shows the project, in the viewer too. */
    public void setProject(Project project) {
        this.project = project;
        viewer.getAssembler().setProject(project);
        rebuild();
    }

    public void cleanup() {
        project = null;
        setModel(new DefaultTreeModel(new DefaultMutableTreeNode("No project")));
    }

    /**
     * Rebuilds the nodes from the viewer's objects: project, then Proteins > protein > chains, Nucleic acids > acid > chains,
     * Ligands, Waters, Atom groups, Binding site and one node per guest category. Selected items stay selected.
     */
    void rebuild() {
        if (project == null) {
            return;
        }
        Set<Object> selected = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object3D object : actionHandler.getSelected3DObjects()) {
            selected.add(key(object));
        }
        Set<Object> waters = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        waters.addAll(project.getWaterMolecules());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(project.getName());
        for (Object3D object : viewer.getWorld().objects) {
            DefaultMutableTreeNode parent;
            if (object instanceof ProteinChain3D) {
                Protein protein = ((ProteinChain3D) object).getProteinChain().getParent();
                parent = group(group(root, "Proteins"), name(protein));
            } else if (object instanceof NucleicAcidChain) {
                NucleicAcid acid = ((NucleicAcidChain) object).getNucleicChain().getParent();
                parent = group(group(root, "Nucleic acids"), name(acid));
            } else if (object instanceof AtomGroup3D) {
                parent = group(root, "Atom groups");
            } else if (object instanceof BindingSiteSetup3D) {
                parent = group(root, "Binding site");
            } else {
                parent = group(root, waters.contains(((Molecule3D) object).getMolecule()) ? WATERS : "Ligands");
            }
            parent.add(new DefaultMutableTreeNode(object));
        }
        DefaultMutableTreeNode current = null;
        for (Category category : viewer.getWorld().guestCategories.values()) {
            if (!category.getObjects().isEmpty()) {
                DefaultMutableTreeNode node = group(root, category.getName());
                for (Molecule3D guest : category.getObjects()) {
                    node.add(new DefaultMutableTreeNode(guest));
                }
                current = category.getName().equals(viewer.getWorld().selectedGuestCategory) ? node : current;
            }
        }
        setModel(new DefaultTreeModel(root));
        List<TreePath> paths = new ArrayList<TreePath>();
        for (TreeNode treeNode : Collections.list(root.breadthFirstEnumeration())) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode;
            TreePath path = new TreePath(node.getPath());
            if (!node.isLeaf() && !WATERS.equals(node.getUserObject())) {
                expandPath(path);
            }
            if (node.getUserObject() instanceof Object3D && selected.contains(key((Object3D) node.getUserObject()))) {
                paths.add(path);
            }
        }
        if (current != null) {
            scrollPathToVisible(new TreePath(current.getPath()));
        }
        setSelectionPaths(paths.toArray(new TreePath[0]));
    }

    private static Object key(Object3D object) {
        return object instanceof Molecule3D && ((Molecule3D) object).isGuestObject() ? ((Molecule3D) object).getMolecule() : object.getProjectItem();
    }

    private static String name(Molecule molecule) {
        return molecule.getName() != null ? molecule.getName() : "Molecule";
    }

    private static DefaultMutableTreeNode group(DefaultMutableTreeNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (name.equals(child.getUserObject())) {
                return child;
            }
        }
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
        parent.add(child);
        return child;
    }

    /** Adds the molecules of a dropped or pasted Transferable (molecules, or Molecule Projects) to the project. */
    private class MoleculeImporter extends TransferHandler {
        public boolean importData(JComponent component, Transferable transferable) {
            if (project == null) {
                return false;
            }
            List<Molecule> molecules = new ArrayList<Molecule>();
            for (DataFlavor flavor : transferable.getTransferDataFlavors()) {
                try {
                    collect(transferable.getTransferData(flavor), molecules);
                } catch (Exception e) {
                    // a flavour that cannot be read is skipped
                }
                if (!molecules.isEmpty()) {
                    break;
                }
            }
            // the project's live lists tell its listeners, and so the viewer and this tree
            for (Molecule molecule : molecules) {
                if (molecule instanceof Protein) {
                    project.getProteins().add((Protein) molecule);
                } else if (molecule instanceof NucleicAcid) {
                    project.getNucleicAcids().add((NucleicAcid) molecule);
                } else {
                    project.getLigands().add(molecule);
                }
            }
            return !molecules.isEmpty();
        }

        private void collect(Object data, List<Molecule> molecules) {
            if (data instanceof Molecule) {
                molecules.add((Molecule) data);
            } else if (data instanceof Project && data != project) {
                molecules.addAll(((Project) data).getMolecules());
            } else if (data instanceof Collection) {
                for (Object element : (Collection<?>) data) {
                    collect(element, molecules);
                }
            } else if (data instanceof Object[]) {
                for (Object element : (Object[]) data) {
                    collect(element, molecules);
                }
            }
        }
    }
}
