/*
 * Project-tree action that opens a structural alignment dialog for the proteins of a project. The
 * workbench instance registers itself in init by adding itself to the project tree action group.
 * createCopyWithContext builds copies bound to a project and tree, and setEditorContext supplies
 * the editor that execute needs. appliesToContext decides whether the action is offered for the
 * current 3D selection. execute opens at most one StructuralAlignmentDialog per project, and does
 * nothing more when one is already open.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.objects.AtomGroup3D;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.editors.StructuralAlignmentDialog;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlignProteinStructuresProjectTreeAction extends AbstractProjectTreeAction implements ProjectEditorAware {
	public static final String CLASS_NAME = "com.zalvevio.structure.viewer.actions.AlignProteinStructuresProjectTreeAction";

	public static final String PLUGIN_GROUP = "progene";
	private static final long serialVersionUID = 1L;
	private ProjectEditor editor;	

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		manager.getActionManager().findActionGroup("com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup")
				.addAction(this);		
	}

	/**
	 * The copy is set up with initWithoutRegistering instead of this class's init, so it skips the
	 * addAction step. Its editor field stays null until setEditorContext is called, and execute
	 * dereferences it.
	 */
	public ProjectTreeAction createCopyWithContext(WorkbenchManager manager,
			Project project, ProjectTree tree) {
		AlignProteinStructuresProjectTreeAction action = new AlignProteinStructuresProjectTreeAction();
		action.initWithoutRegistering(manager);
		action.setContext(project, tree);	
		return action;
	}

	@Override
	public boolean showAsButton() {
		return true;
	}

	/**
	 * Also returned as the preferred menu location.
	 */
	public int getPosition() {
		return 40;
	}

	@Override
	public void setEditorContext(ProjectEditor editor, Project project) {
		this.project = project;
		this.editor = editor;
	}

	public void initialize(WorkbenchManager manager) {
		super.init(manager);
	}	

	@Override
	public String getName() {
		return "Align Protein Structure";
	}

	public String getClassKey() {
		return CLASS_NAME;
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon("actions/structure/align_protein_structure");
	}


	/**
	 * An unrestricted context always qualifies. When exactly one AtomGroup3D is picked, every atom
	 * of its whole Molecule3D is scanned, not just the group, and the distinct residues of atoms
	 * that belong to proteins are counted. At least four are needed: atoms spread over three
	 * residues give false, and over four give true. Otherwise every selected molecule must wrap a
	 * Protein, and the selection must not be empty.
	 */
	@Override
	public boolean appliesToContext(List<Molecule3D> selection3d, List<Object3D> cur3dObjects, boolean restricted) {
		if(!restricted)			
			return true;
		else if(cur3dObjects.size() == 1 && cur3dObjects.get(0) instanceof AtomGroup3D) {
			// A set, so several atoms of the same residue count once.
			Set<Residue> residues = new HashSet<Residue>();
			Molecule3D mol = ((AtomGroup3D)cur3dObjects.get(0)).getMolecule3D();
			for(Atom atom: mol.getAtoms()) {
				Molecule m = mol.getMoleculeForAtom(atom);
				if(m instanceof Protein) {
					Residue residue = ((Protein)m).getResidueForAtomCached(atom); 
					// Atoms with no cached residue are not counted.
					if(residue != null) {
						if(!residues.contains(residue))
							residues.add(residue);
					}
				}
			}
			return residues.size() > 3;
		}
		else {
			for(Molecule3D mol: selection3d) {
				if(!(mol.getMolecule() instanceof Protein))
					return false;
			}
			return !selection3d.isEmpty();

		}
	}

	/**
	 * The main in this class. This performs whatever the action should do, when it is invoked by the application through the GUI.
	 */
	protected void execute(ActionEvent aEvent) throws Exception {
		assert(getManager() != null);
		
		// A project without proteins stops here with a warning, before any dialog is looked up or
		// built.
		if (project.getProteins().isEmpty()) {
			ClcMessages.showWarning(getManager().getCurrentMainFrame(), "Could not align protein structures since project does not contain any proteins!", "Warning");
			return;
		} 
		// check for other instances
		
		for (PermissionController c : project.getPermissionControllers()) {
			if(c instanceof StructuralAlignmentDialog) {
				StructuralAlignmentDialog dlg = (StructuralAlignmentDialog)c;
				if(dlg.getEditor() == editor)
					return; // already open
				else {
					ClcMessages.showInformation(getManager()
							.getCurrentMainFrame(), "A Align Protein Structure dialog is already open in another editor",
					"Could not open dialog");
					return;
				}
			}
		}
		// The objects currently selected in the tree seed the new dialog.
		List<Object3D> selectedObjects = tree.getActionHandler().getSelected3DObjects();
		StructureViewer viewer = editor.getViewerPanel().getStructureViewer();
		// create may return null, in which case nothing is shown.
		StructuralAlignmentDialog dialog = StructuralAlignmentDialog.create(getManager(), editor, project, viewer,selectedObjects);
		if(dialog != null) {
			dialog.setLocationRelativeTo(getManager().getCurrentMainFrame());
			dialog.setVisible(true);
		}
	}	


	public int getPreferredMenuLocation() {
		return getPosition();
	}	

	public boolean isInToolBar() {
		return false;
	}

	public boolean isInMenu() {
		return true;
	}

	@Override
	public String getToolTip() {
		return getName();
	}	

	public boolean invokesDialog() {
		return true;
	}	

	public boolean appliesTo(Class<?>[] cs) {
		return true;
	}
}
