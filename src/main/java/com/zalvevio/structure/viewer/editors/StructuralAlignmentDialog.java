/*
 * Dialog that superimposes the protein chains of user-chosen molecule projects onto a reference
 * taken from the current project. The reference can be all chains, one chain, a binding site or an
 * atom group. OK runs alignChains inside a busy dialog, which moves every atom of each chosen
 * project and collects RMSD, TM-score and sequence alignments. runAlignment then optionally merges
 * the reference and chosen projects into a new coloured result project, opens the per-chain
 * sequence alignments and connects them to the result chains. A warning set shared with the
 * project picker and the checkboxes decides the status text and whether OK is enabled.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.DataHeader;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.MoleculeData;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.ProteinChain;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.WorkingVolume;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.base.utils.TextUtils;
import com.zalvevio.api.structure.viewer.editors.Assembler;
import com.zalvevio.api.structure.viewer.editors.ColorScheme;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.editors.Warnings;
import com.zalvevio.api.structure.viewer.objects.AtomGroup3D;
import com.zalvevio.api.structure.viewer.objects.BindingSiteSetup3D;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.base.algorithms.AlignmentTransfer;
import com.zalvevio.structure.base.algorithms.StructuralAligner;
import com.zalvevio.structure.viewer.actions.PdbSequenceTools;
import com.zalvevio.structure.viewer.actions.ProjectStateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class StructuralAlignmentDialog extends ProjectEditorDialog {

	private static final long serialVersionUID = 1L;
	public static final String TITLE = "Align Protein Structure";
	/**
	 * Single shared instances, because WarningMessage does not override equals; add and remove on
	 * the warning set only match the same object.
	 */
	private static final NoProjectWarning NO_PROJECT_WARNING =  new NoProjectWarning();
	private static final NoOutputWarning NO_OUTPUT_WARNING =  new NoOutputWarning();
	final StructureViewer viewer;
	private final JComboBox referenceBox = new JComboBox();
	private final DefaultListModel projectListModel = new DefaultListModel();
	/**
	 * Filled by the project picker's OK handler and read by the list, the warnings and the
	 * alignment. runAlignment also inserts the reference project at the front.
	 */
	final List<Project> selectedProjects = new ArrayList<Project>();
	/**
	 * Set of currently active warnings; refreshWarnings derives the status text and OK button
	 * state from it.
	 */
	private final Set<WarningMessage> warnings = new HashSet<WarningMessage>();
	private final List<Object3D> selectedObjects;
	/**
	 * Reference choices, the reference chains and the reference project in the result are all
	 * taken from this object, while matches against the 3D selection use getProject().
	 */
	private final Project projectCopy;
	private ConfirmButtonPanel buttonPanel;
	private JCheckBox sequenceCheckBox;
	private JCheckBox alignedProjectCheckBox;
	private JLabel statusLabel;
	/**
	 * Set by SelectProjectsAction on each press; it stays null until the picker is first opened.
	 */
	ObjectSelectorDialog projectSelector;
	/**
	 * Raw picker selection, used both for reselecting by id and as referred objects in the history
	 * entry.
	 */
	ClcObject[] selectedProjectObjects;

	private StructuralAlignmentDialog(WorkbenchManager workbench, Project project, ProjectEditor projectEditor, StructureViewer viewer, List<Object3D> selectedObjects) {
		super(workbench, project, projectEditor);
		this.viewer = viewer;
		this.selectedObjects = selectedObjects;
		// Obtained through createObject before any UI is built, because the reference choices are
		// populated from it.
		this.projectCopy = (Project) project.createObject();
	}

	/**
	 * Factory that registers listeners before building the UI. It returns null after showing a
	 * permission dialog if either step throws a PermissionException, so callers must check for
	 * null.
	 */
	public static StructuralAlignmentDialog create(WorkbenchManager workbench, ProjectEditor projectEditor, Project project, StructureViewer viewer, List<Object3D> selectedObjects) {
		try {
			StructuralAlignmentDialog dialog = new StructuralAlignmentDialog(workbench, project, projectEditor, viewer, selectedObjects);
			dialog.registerListeners();
			dialog.buildDialog();
			return dialog;
		}
		catch (ProjectFacade.PermissionException e) {
			Warnings.showPermissionExceptionDialog(e);
		}
		return null;
	}

	private void buildDialog() {
		setTitle(TITLE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new GridBagLayout());
		// The button panel and status label must exist before createContentPanel runs, because
		// building the project list calls refreshWarnings, which uses both.
		buttonPanel = new AlignDialogButtons(this, "OK", "Cancel", "Help");
		getRootPane().setDefaultButton(buttonPanel.getConfirmButton());
		addWindowListener(new DialogCloseAdapter(this));
		statusLabel = new JLabel(" ");
		// The status row sits between the content and the buttons and starts with a single space
		// so the row keeps its height while empty.
		getContentPane().add(statusLabel, new GridBagConstraints(1, 2, 0, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.BOTH, new Insets(5, 20, 0, 0), 0, 0));
		((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
		getContentPane().add(buttonPanel, new GridBagConstraints(2, 3, 0, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.BOTH, new Insets(0, 5, 2, 5), 0, 0));
		getContentPane().add(createContentPanel(), new GridBagConstraints(1, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		HelpBroker helpBroker = workbench.getHelpBroker();
		// The Help button is served by the help system here, which is why helpPressed does
		// nothing.
		helpBroker.enableHelpOnButton(buttonPanel.getHelpButton(), HelpFetcher.fetchHelpReference("StructuralAlignmentDialog"), helpBroker.getHelpSet());
		// The minimum size is set before pack, so packing cannot shrink the window below 420 by
		// 430.
		this.setMinimumSize(new Dimension(420, 430));
		pack();
	}

	@Override
	public void closeEditor() {
		super.closeEditor();
		dispose();
	}

	private Component createContentPanel() {
		// One column with three rows; only the middle row (the project list) grows vertically.
		JPanel panel = new JPanel(new MigLayout("", "[grow]", "[][grow][]"));
		// The output options panel is built last, so the checkboxes are still null when the
		// project list panel first refreshes the warnings.
		panel.add(createReferencePanel(), "cell 0 0, growx");
		panel.add(createProjectListPanel(), "cell 0 1, grow");
		panel.add(createOutputOptionsPanel(), "cell 0 2, growx");
		return panel;
	}

	private Component createOutputOptionsPanel() {
		JPanel panel = new JPanel(new MigLayout("", "[grow]", ""));
		panel.setBorder(BorderFactory.createTitledBorder("Output options"));
		
		alignedProjectCheckBox = new JCheckBox("Open molecule project with all molecules aligned");
		// Checked by default, so at start the no-output warning is not raised.
		alignedProjectCheckBox.setSelected(true);
		alignedProjectCheckBox.addChangeListener(new AlignedOptionListener(this));
		panel.add(alignedProjectCheckBox, "cell 0 0");

		sequenceCheckBox = new JCheckBox("Show corresponding sequence alignments");
		sequenceCheckBox.addChangeListener(new SequenceOptionListener(this));
		panel.add(sequenceCheckBox, "cell 0 1");
		
		return panel;
	}
	

	private Component createReferencePanel() {
		referenceBox.setEditable(false);
		populateReferenceChoices();
		JPanel panel = new JPanel(new MigLayout("", "[grow]", ""));
		panel.setBorder(BorderFactory.createTitledBorder("Select reference (protein chain or atom group)"));
		panel.add(referenceBox);
		return panel;
	}

	/**
	 * Items are added in a fixed order: binding site, all chains, each single chain, then atom
	 * groups. Each preselected index is the item count just before that item is added, which is
	 * the index it receives. When several items match the selection, the last one wins; with
	 * nothing matching, index 0 (the first item added) is kept.
	 */
	private void populateReferenceChoices() {
		// Preselects the reference that matches the current 3D selection
		int defaultIndex = 0;
		if (projectCopy.hasBindingSiteSetup()) {
			ReferenceSelection item = selectionFromBindingSite(projectCopy.getBindingSiteSetup());
			// Binding sites and atom groups with 3 or fewer residues are never offered, for
			// example a group covering 3 residues is skipped.
			if (item.getResidueCount() > 3) {
				if (!selectedObjects.isEmpty()) {
					Object3D object3D = selectedObjects.get(0);
					if (object3D instanceof BindingSiteSetup3D) {
						defaultIndex = referenceBox.getItemCount();
					}
				}
				referenceBox.addItem(item);
			}
		}
		ReferenceSelection item = new ReferenceSelection("All chains from " + projectCopy.getName());
		// This combined item lists every chain of every protein, so aligning against it uses the
		// whole reference project.
		for (Protein protein : (List<Protein>) projectCopy.getProteins()) {
			for (Chain chain : (List<Chain>) protein.getChains()) {
				item.addChain(chain);
			}	
		}
		referenceBox.addItem(item);
		for (int i = 0; i < projectCopy.getProteins().size(); i++) {
			Protein protein = (Protein) projectCopy.getProteins().get(i);
			for (int j = 0; j < protein.getChains().size(); j++) {
				Chain chain = (Chain) protein.getChains().get(j);
				item = new ReferenceSelection(protein.getName() + " Chain " + chain.getIdentifier());
				item.addChain(chain);
				// Chain preselection only applies when exactly one molecule is selected in 3D, and
				// it is judged by the residue of that molecule's first atom.
				if ((selectedObjects.size() == 1) && (selectedObjects.get(0) instanceof Molecule3D)) {
					Molecule3D molecule3D = (Molecule3D) selectedObjects.get(0);
					Molecule molecule = molecule3D.getMolecule();
					if (molecule instanceof Protein) {
						// The chain is looked up in getProject() at the same protein and chain
						// indices as in projectCopy. This assumes both list proteins and chains in
						// the same order.
						Chain displayedChain = (Chain) ((Protein) getProject().getProteins().get(i)).getChains().get(j);
						Residue residue = ((Protein) molecule).getResidueForAtomCached(molecule3D.getAtoms().get(0));
						if ((residue != null) && (residue.getParentChain().equalTo(displayedChain))) {
							defaultIndex = referenceBox.getItemCount();
						}
					}
				}
				referenceBox.addItem(item);
			}
		}
		for (int i = 0; i < projectCopy.getAtomGroups().size(); i++) {
			item = selectionFromAtomGroup((AtomGroup) projectCopy.getAtomGroups().get(i));
			if (item.getResidueCount() > 3) {
				if (!selectedObjects.isEmpty()) {
					Object3D object3D = selectedObjects.get(0);
					if (object3D instanceof AtomGroup3D) {
						AtomGroup selectionAtomGroup = ((AtomGroup3D) object3D).getSelection();
						// Atom groups are matched by index in getProject(), mirroring the chain
						// case, and compared with the selected group by equals.
						if (((AtomGroup) getProject().getAtomGroups().get(i)).equals(selectionAtomGroup)) {
							defaultIndex = referenceBox.getItemCount();
						}
					}
				}
				referenceBox.addItem(item);
			}
		}
		referenceBox.setSelectedIndex(defaultIndex);
	}

	/**
	 * Rebuilds the visible list from selectedProjects and then re-checks the warnings, so the OK
	 * button tracks whether anything is selected.
	 */
	final void refreshProjectList() {
		projectListModel.clear();
		for (Project project : selectedProjects) {
			projectListModel.addElement(TextUtils.pluralize(project.getName() + " (%s" + " chain(s))", project.getProteinChainCount()));
		}
		refreshOptionState();
	}

	/**
	 * Both warnings are blocking, so either one disables OK. The checkbox null checks cover the
	 * first call during construction, which happens before the output panel exists.
	 */
	final void refreshOptionState() {
		if (selectedProjects.isEmpty()) {
			addWarning(NO_PROJECT_WARNING);
		}
		else {
			removeWarning(NO_PROJECT_WARNING);
		}
		// The no-output warning is raised only when both checkboxes exist and both are cleared.
		if ((alignedProjectCheckBox != null) && (!alignedProjectCheckBox.isSelected()) && (sequenceCheckBox != null) && (!sequenceCheckBox.isSelected())) {
			addWarning(NO_OUTPUT_WARNING);
		}
		else {
			removeWarning(NO_OUTPUT_WARNING);
		}
	}

	private Component createProjectListPanel() {
		JPanel panel = new JPanel(new MigLayout("", "[grow]", "[grow][]"));
		JList projectList = new JList(projectListModel);
		projectList.setCellRenderer(new ProjectListRenderer(this));
		JScrollPane scrollPane = new JScrollPane(projectList);
		scrollPane.setPreferredSize(new Dimension(100, 100));
		panel.add(scrollPane, "cell 0 0, grow, span");
		JButton button = new JButton("Select Molecule Projects...");
		button.addActionListener(new SelectProjectsAction(this));
		panel.add(button, "cell 0 1, align right");
		// Called while building the panel, so the no-project warning is active and OK is disabled
		// from the start.
		refreshProjectList();
		panel.setBorder(BorderFactory.createTitledBorder("Molecule Projects with molecules to be aligned"));
		return panel;
	}

	/**
	 * Selects the previously chosen project objects in the project selector.
	 */
	final void syncProjectSelector() {
		// Returns without change before the picker has been opened or before any selection has
		// been confirmed.
		if ((projectSelector == null) || (selectedProjectObjects == null)) {
			return;
		}
		String[] ids = new String[selectedProjectObjects.length];
		for (int i = 0; i < selectedProjectObjects.length; i++) {
			ids[i] = selectedProjectObjects[i].getId();
		}
		projectSelector.setSelectedObjects(ids);
	}

	private void removeWarning(WarningMessage warning) {
		warnings.remove(warning);
		refreshWarnings();
	}

	private void addWarning(WarningMessage warning) {
		warnings.add(warning);
		refreshWarnings();
	}

	/**
	 * Starts from an enabled OK and a blank status, then lets each active warning disable OK or
	 * replace the message.
	 */
	private void refreshWarnings() {
		buttonPanel.getConfirmButton().setEnabled(true);
		statusLabel.setText(" ");
		int priority = 0;
		// Iteration follows the HashSet order. A later warning replaces the shown message only if
		// its priority is strictly higher, so with both warnings at priority 20, the one the set
		// yields first is shown.
		for (WarningMessage warning : warnings) {
			if (statusLabel.getText() == null) {
				statusLabel.setText(warning.getMessage());
				priority = warning.getPriority();
			}
			else if (warning.getPriority() > priority) {
				statusLabel.setText(warning.getMessage());
				priority = warning.getPriority();
			}
			// Any blocking warning disables OK, regardless of which message ends up displayed.
			if (warning.isBlocking()) {
				buttonPanel.getConfirmButton().setEnabled(false);
			}
		}
	}

	/**
	 * Builds a residue-limited reference from the protein atoms of an atom group. Non-protein
	 * atoms, atoms without a residue and residues lacking a backbone CA are ignored, and each
	 * residue is added once.
	 */
	private ReferenceSelection selectionFromAtomGroup(AtomGroup atomGroup) {
		ReferenceSelection item = new ReferenceSelection(atomGroup.getDisplayName());
		Set residues = new HashSet();
		for (MoleculeAtom moleculeAtom : atomGroup.getMoleculeAtomList()) {
			Molecule molecule = moleculeAtom.getMolecule();
			if (molecule instanceof Protein) {
				Residue residue = ((Protein) molecule).getResidueForAtomCached(moleculeAtom.getAtom());
				// The local set prevents the same residue from being added once per atom; for
				// example, a group with 8 atoms of one residue yields 1 residue.
				if ((residue != null) && (residue.getBackboneCA() != null) && (!residues.contains(residue))) {
					item.addResidue(residue.getParentChain(), residue);
					residues.add(residue);
				}
			}
		}
		return item;
	}
	
	/**
	 * Selects every target-chain residue that has at least one atom inside the docking sphere,
	 * measured as distance to the centre minus the radius.
	 */
	private ReferenceSelection selectionFromBindingSite(BindingSiteSetup bindingSiteSetup)
	{
		ReferenceSelection returnItem = new ReferenceSelection(bindingSiteSetup.getDisplayName());
		WorkingVolume dockingVolume = bindingSiteSetup.getDockingVolume();
		List<ProteinChain> allProteinChains = bindingSiteSetup.getTargetProteinChains();
		for (ProteinChain pChain : allProteinChains) {
			Chain chain = pChain.getChain();
			List<Residue> residues = chain.getResidues();
			// The atom loop stops early when a residue is clearly far away or already accepted.
			for (Residue residue : residues) {
				List<Atom> atoms = residue.getAtoms();
				double minDist = 0.0;
				for (Atom atom : atoms) {
					Vector3 vDist = atom.getPosition().subtractBy(dockingVolume.getCenter());
					// Worked values: an atom 20 from the centre with radius 8 gives 12, which is
					// neither above 15 nor below 0, so the next atom is checked. At 30 the value
					// is 22, which is above 15, so the rest of that residue's atoms are skipped.
					// At 6 the value is -2, so the residue is added.
					minDist = vDist.length() - dockingVolume.getRadius();
					if (minDist > 15.0)
						break;
					if (minDist < 0.0) {
						returnItem.addResidue(chain, residue);
						break;
					}
				}
			}
		}
		return returnItem;
	}

	/**
	 * Must run after the user confirmed with at least one project and one output option, since OK
	 * is disabled otherwise. It mutates selectedProjects and the atom positions of the chosen
	 * projects.
	 */
	protected void runAlignment() {
		// Drawing is suspended while alignChains rewrites atom coordinates, and is re-enabled
		// after the busy dialog returns.
		viewer.setDrawingEnabled(false);
		final List<Alignment> sequenceAlignments = new ArrayList<Alignment>();
		final StringBuilder comments = new StringBuilder();
		comments.append(String.format("Aligning to project: %s%n%n", projectCopy.getName()));
		final Map<Project, List<Residue>> selectionForAtomGroups = new HashMap<Project, List<Residue>>();
		// The busy dialog runs the alignment task, which fills sequenceAlignments, comments and
		// selectionForAtomGroups that the code below relies on.
		BusyDialog.showBusyMessageIfNecessary("Aligning molecules...", WorkbenchManager.getSharedInstance().getCurrentMainFrame(), new AlignmentTask(this, sequenceAlignments, comments, selectionForAtomGroups));
		viewer.setDrawingEnabled(true);
		ProjectEditor resultEditor = null;
		Map<Molecule, Project> moleculeSource = new HashMap<Molecule, Project>();
		if (alignedProjectCheckBox.isSelected()) {
			HistoryEntry entry = new HistoryEntry("Structural Alignment", workbench);
			entry.setComment(comments.toString());
			entry.addReferredObject(getProject());
			entry.addReferredObjects(selectedProjectObjects);
			// The reference's residue subset is stored for the reference project only when the
			// reference was a binding site or atom group, so its aligned atoms also get an atom
			// group.
			Set<Residue> residues = ((ReferenceSelection) referenceBox.getSelectedItem()).getResidues();
			if (!residues.isEmpty()) {
				selectionForAtomGroups.put(projectCopy, new ArrayList<Residue>(residues));
			}
			// The reference is inserted after alignChains has run, so it is never transformed, and
			// it comes first in the result project and its colour tagging.
			selectedProjects.add(0, projectCopy);
			// Tagging happens before the molecules are collected, so the copies in the result
			// carry the "Aligned from" column.
			tagMoleculesWithSource(selectedProjects);
			Project resultProject = new Project();
			resultProject.startNoUndoBlock();
			resultProject.clearHistory();
			resultProject.setDescription("Structural alignment using built-in aligner.");
			resultProject.setName("Structural Alignment Result");
			resultProject.addHistory(entry);
			resultProject.endNoUndoBlock();
			for (Project curProject : selectedProjects) {
				for (Molecule molecule : (List<Molecule>) curProject.getMolecules()) {
					moleculeSource.put(molecule, curProject);
				}
				// Maps each source protein to the element that ends up last in the result list
				// after adding it. Residues from the alignment are translated through this map
				// into result proteins.
				Map<Protein, Protein> proteinMapping = new HashMap<Protein, Protein>();
				for (Protein protein : (List<Protein>) curProject.getProteins()) {
					resultProject.getProteins().add(protein);
					proteinMapping.put(protein, (Protein) resultProject.getProteins().get(resultProject.getProteins().size() - 1));
				}
				resultProject.getPoses().addAll(curProject.getPoses());
				resultProject.getCofactors().addAll(curProject.getCofactors());
				resultProject.getLigands().addAll(curProject.getLigands());
				resultProject.getNucleicAcids().addAll(curProject.getNucleicAcids());
				resultProject.getWaterMolecules().addAll(curProject.getWaterMolecules());
				// Only projects that were aligned on a residue subset get an "aligned atoms" group
				// in the result.
				if (selectionForAtomGroups.containsKey(curProject)) {
					List<MoleculeAtom> groupAtoms = new ArrayList<MoleculeAtom>();
					for (Residue residue : selectionForAtomGroups.get(curProject)) {
						Protein mappedProtein = proteinMapping.get(residue.getParentChain().getParent());
						List<Atom> residueAtoms = residue.getAtoms();
						for (Atom atom : residueAtoms) {
							// Atoms are matched purely by index, so this depends on the mapped
							// protein's atom list having the same order as the source residue's
							// atoms.
							groupAtoms.add(new MoleculeAtom(mappedProtein, mappedProtein.getAtoms().get(atom.getIndex()))); //WARNING: Using atom index for atom in another molecule.
						}
					}
					resultProject.addAtomGroup(new AtomGroup(groupAtoms, String.format("%s aligned atoms", curProject.getName())), false);
				}
			}
			// Visualization IDs are reset before setupVisualization, which keys every item state
			// by these IDs.
			resultProject.resetVisualizationProjectItemIDs();
			setupVisualization(resultProject, moleculeSource);
			// Opening the result in the current workspace returns the editor whose viewer and
			// project are used for fitting and sequence linking.
			resultEditor = (ProjectEditor) workbench.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { resultProject });
			List<Atom> atoms = new ArrayList<Atom>();
			for (AtomGroup atomGroup : (List<AtomGroup>) resultProject.getAtomGroups()) {
				for (MoleculeAtom atom : atomGroup.getMoleculeAtomList()) {
					atoms.add(atom.getAtom());
				}
			}
			// The view is fitted to the atoms of all atom groups in the result, that is the
			// aligned residues, not to the whole structure.
			BoundingBox bbox = BoundingBox.createFromAtomList(atoms);
			resultEditor.getStructureViewer().fitToScreen(bbox);
		}
		// Result chains are gathered only when a result editor was opened; otherwise alignments
		// open without any chain link.
		List<Chain> sequenceChains = new ArrayList<Chain>();
		if (resultEditor != null) {
			List<ProteinChain> proteinChains = resultEditor.getProject().getProteinChains();
			for (ProteinChain proteinChain : proteinChains) {
				sequenceChains.add(proteinChain.getChain());
			}
		}
		if (sequenceCheckBox.isSelected()) {
			// Only the first alignment editor splits the area below the result view, and only when
			// a result project was opened.
			boolean splitAlignment = alignedProjectCheckBox.isSelected();
			for (Alignment alignment : sequenceAlignments) {
				List<Sequence> sequences = new ArrayList<Sequence>();
				// Each result chain whose sequence matches one in this alignment is connected to
				// it; chains without a match return null and are skipped.
				if (resultEditor != null) {
					for (Chain chain : sequenceChains) {
						Sequence sequence = addAlignedSequence(resultEditor, chain, alignment);
						if (sequence != null)
							sequences.add(sequence);
					}
				}
				Editor editor = workbench.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] {alignment});
				// Discarding edits right after opening keeps the alignment's setup out of its undo
				// history.
				alignment.getUndoManager().discardAllEdits();
				if (splitAlignment) {
					WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().splitCurrentArea(editor, AreaSplitType.BOTTOMSPLIT);
					splitAlignment = false;
				}
				if (resultEditor != null) {
					// When the alignment editor closes, its sequences connected to the result
					// project are removed again.
					editor.addCleanupHook(new SequenceCleanupTask(this, resultEditor, sequences));
				}
			}
		}
		// Posted to the event queue so the original viewer is marked dirty after the current event
		// handling finishes.
		SwingUtilities.invokeLater(new ViewerDirtyNotifier(this));
	}

	/**
	 * Produces the result project's initial view. Every default item state is hidden, then the
	 * molecules of each source project are shown in one colour: ligands, cofactors, poses and atom
	 * groups as ball-and-stick, and protein and nucleic chains as backbone.
	 */
	private void setupVisualization(Project project, Map<Molecule, Project> moleculeProjectMap) {
		Map<Project, Color> colors = new HashMap<Project, Color>();
		List<Project> projects = new ArrayList<Project>();
		for (Project proj : moleculeProjectMap.values()) {
			if (!projects.contains(proj)) {
				projects.add(proj);
			}
		}
		Collections.sort(projects, new ProjectNameComparator(this));
		// Colours come from the palette starting at slot 7 and wrapping by modulo. For example,
		// with a palette of 10 and three projects, slots 7, 8 and 9 are used; a fourth project
		// would get slot 0.
		int paletteIndex = 7;
		for (Project proj : projects) {
			colors.put(proj, Vector3.toColor(ColorScheme.ID_COLORS.get(paletteIndex++ % ColorScheme.ID_COLORS.size())));
		}
		List<ProjectItemState> defaultStates = new ArrayList<ProjectItemState>();
		List<ProjectItemState> defaultProjectItemStates = Assembler.getDefaultProjectItemStates(project, project.getWaterMolecules());
		// Hiding all default states first means only items that get an explicit state below are
		// shown.
		for (ProjectItemState state : defaultProjectItemStates) {
			state.setVisible(false);
		}
		defaultStates.addAll(defaultProjectItemStates);
		// Intermolecular bonds get a hidden state with no styles.
		for (ProjectItem intermolecularBond : (List<ProjectItem>) project.getIntermolecularBonds()) {
			defaultStates.add(new ProjectItemState(intermolecularBond.getVisualizationID(), false, new HashSet()));
		}
		for (ProjectItem ligand : (List<ProjectItem>) project.getLigands()) {
			defaultStates.add(ballAndStickState(ligand, colorFor(ligand, moleculeProjectMap, colors)));
		}
		for (ProjectItem cofactor : (List<ProjectItem>) project.getCofactors()) {
			defaultStates.add(ballAndStickState(cofactor, colorFor(cofactor, moleculeProjectMap, colors)));
		}
		for (ProjectItem pose : (List<ProjectItem>) project.getPoses()) {
			defaultStates.add(ballAndStickState(pose, colorFor(pose, moleculeProjectMap, colors)));
		}
		// An atom group takes the colour of the molecule of its first atom, and empty groups get
		// no state.
		for (AtomGroup atomGroup : (List<AtomGroup>) project.getAtomGroups()) {
			List<MoleculeAtom> atoms = atomGroup.getMoleculeAtomList();
			if (atoms.size() > 0) {
				defaultStates.add(ballAndStickState(atomGroup, colorFor(atoms.get(0).getMolecule(), moleculeProjectMap, colors)));
			}
		}
		for (NucleicAcid acid : project.getNucleicAcids()) {
			for (NucleicChain chain : acid.getChains()) {
				defaultStates.add(backboneState(chain, colorFor(chain.getParent(), moleculeProjectMap, colors)));
			}
		}
		for (ProteinChain pChain : project.getProteinChains()) {
			Chain chain = pChain.getChain();
			defaultStates.add(backboneState(chain, colorFor(chain.getParent(), moleculeProjectMap, colors)));
		}
		// Stored as the project's "Initial visualization" view state, which the result editor
		// shows on opening.
		ProjectStateUtils.saveProjectViewState(project, "Initial visualization", defaultStates, null, 0.0D);
	}

	/**
	 * Looks up the item's source project in the molecule map and then its colour, falling back to
	 * red when either lookup fails.
	 */
	private Color colorFor(ProjectItem item, Map<Molecule, Project> moleculeProjectMap, Map<Project, Color> projectColorMap) {
		Project proj = moleculeProjectMap.get(item);
		Color result = projectColorMap.get(proj);
		if (result == null) {
			result = Color.RED;
		}
		return result;
	}

	/**
	 * Chains are drawn as backbone with the given colour applied to both atom and backbone
	 * colouring.
	 */
	private ProjectItemState backboneState(ProjectItem item, Color color) {
		Set<Object3D.QuickStyle> styles = new HashSet<Object3D.QuickStyle>();
		styles.add(Object3D.QuickStyle.BACKBONE);
		ColorScheme customColorScheme = ColorScheme.createCustomCarbon(color);
		ProjectItemState state = new ProjectItemState(item.getVisualizationID(), true, styles);
		state.setAtomColor(customColorScheme).setBackboneColor(customColorScheme);
		return state;
	}

	/**
	 * Only the atom colour is customised for ball-and-stick items.
	 */
	private ProjectItemState ballAndStickState(ProjectItem item, Color color) {
		Set<Object3D.QuickStyle> styles = new HashSet<Object3D.QuickStyle>();
		styles.add(Object3D.QuickStyle.BALL_AND_STICK);
		ProjectItemState state = new ProjectItemState(item.getVisualizationID(), true, styles);
		state.setAtomColor(ColorScheme.createCustomCarbon(color));
		return state;
	}

	/**
	 * Records the source project name in each molecule's data under an "Aligned from" column,
	 * overwriting an existing value or appending a new column.
	 */
	private void tagMoleculesWithSource(List<Project> projects) {
		for (Project project : projects) {
			String label = project.getName();
			for (Molecule molecule : (List<Molecule>) project.getMolecules()) {
				molecule.ensureMoleculeDataExists();
				// The edit is done on a deep copy and written back through setMoleculeData. The
				// column index is read from the molecule's current header, so the copy is assumed
				// to share its layout.
				MoleculeData md = molecule.getMoleculeData().createDeepCopy();
				List<String> data = md.getData();
				List<String> headers = md.getHeader().getHeaders();
				int index = molecule.getMoleculeData().getHeader().getIndexOf("Aligned from");
				if (index != -1) {
					data.set(index, label);
				}
				else {
					data.add(label);
					headers.add("Aligned from");
				}
				molecule.setMoleculeData(new MoleculeData(data, new DataHeader(headers)));
			}
		}
	}

	/**
	 * Aligns the chains of each selected project to the reference, moves all atoms of that project
	 * by the resulting transformation, and merges the pairwise sequence alignments into one
	 * alignment per reference chain. It runs before runAlignment adds the reference project to
	 * selectedProjects.
	 */
	void alignChains(List<Alignment> sequenceAlignments, StringBuilder comments, Map<Project, List<Residue>> selectionForAtomGroups) {
		ReferenceSelection reference = (ReferenceSelection) referenceBox.getSelectedItem();
		// One alignment is started per reference chain, keyed by its sequence name and seeded with
		// the reference sequence.
		Map<String, Alignment> alignmentMap = createAlignmentMap(reference);
		for (Project project : selectedProjects) {
			List<Chain> chains = new ArrayList<Chain>();
			for (Protein protein : (List<Protein>) project.getProteins()) {
				for (Chain chain : (List<Chain>) protein.getChains()) {
					chains.add(chain);
				}
			}
			// When the reference has residues, only those drive the superposition; otherwise whole
			// reference chains are used.
			StructuralAligner aligner = StructuralAligner.align(chains, reference.getChains(), reference.getResidues());
			for (Alignment alignment : (List<Alignment>) aligner.getAlignments()) {
				// The second sequence of each pairwise alignment is assumed to be named after a
				// reference chain, which selects the combined alignment it is transferred into.
				Alignment totalAlignment = alignmentMap.get(alignment.getSequence(1).getName());
				AlignmentTransfer.transfer(alignment, totalAlignment);
			}
			// Aligned residues are kept only for residue-limited references, matching the atom
			// groups built later in runAlignment.
			if (!reference.getResidues().isEmpty()) {
				selectionForAtomGroups.put(project, aligner.getAlignedResidues());
			}
			// Produces lines such as "RMSD: 1.234 (150 matched residues)" and "TM-score: 0.812"
			// for the history entry.
			comments.append(String.format("Aligning chains from project: %s%nRMSD: %.3f (%d matched residues)%nTM-score: %.3f%n", project.getName(), aligner.getRmsd(), aligner.getMatchedResidueCount(), aligner.getTmScore()));
			comments.append(String.format("Sequence identity: %.1f%% (over aligned region)%n%n", aligner.getSequenceIdentity()));
			// Every molecule of the project is transformed, including ligands and waters, so they
			// keep their position relative to the aligned chains.
			MutableMatrix4 xForm = aligner.getTransformation();
			for (Molecule molecule : (List<Molecule>) project.getMolecules()) {
				for (Atom atom : molecule.getAtoms()) {
					atom.setPosition(MutableMatrix4.multiply(xForm, atom.getPosition()));
				}
			}
		}
		// Alignments that received no transferred sequence still hold only the reference and are
		// dropped.
		for (Alignment alignment : alignmentMap.values()) {
			if (alignment.getSequenceCount() > 1) {
				sequenceAlignments.add(alignment);
			}
		}
	}

	/**
	 * Builds the chain's sequence, finds the matching sequence in the alignment, copies the
	 * chain's features onto it and links it to the chain in the editor's viewer. It returns null
	 * when nothing matches.
	 */
	Sequence addAlignedSequence(ProjectEditor projectEditor, Chain chain, Alignment alignment) {
		Sequence sequence = PdbSequenceTools.createChainSequence(chain.getParent(), chain);
		Sequence duplicate = PdbSequenceTools.findMatchingSequence(alignment, sequence);
		if (duplicate != null) {
			duplicate.addFeatures(sequence.getFeatures());
			projectEditor.connectSequence(duplicate, chain, PdbSequenceTools.createBackboneListener(chain, projectEditor.getViewerPanel().getStructureViewer()));
		}
		return duplicate;
	}

	/**
	 * Keys by chain sequence name, so reference chains sharing a sequence name collapse into one
	 * entry, the last one added.
	 */
	private Map<String, Alignment> createAlignmentMap(ReferenceSelection reference) {
		Map<String, Alignment> alignmentMap = new HashMap<String, Alignment>();
		for (Chain chain : reference.getChains()) {
			ProteinSequence sequence = (ProteinSequence) FactoryManager.getInstance().getSequenceFactory().createSequence(chain.getSequenceName(), chain.getSequenceString(), AlphabetTools.PROTEINTYPE);
			Alignment alignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment((Sequence) sequence);
			alignmentMap.put(chain.getSequenceName(), alignment);
		}
		return alignmentMap;
	}

	/**
	 * Message shown by the editor dialog framework while this dialog blocks edits to the project.
	 */
	@Override
	public String getReason() {
		return "The Align Protein Structures dialog must be closed before changes can be made to this project.";
	}

	/**
	 * One entry of the reference box: the chains to align against, plus an optional residue
	 * subset. An empty residue set means whole chains.
	 */
	private static class ReferenceSelection {

		private final String name;
		private final List<Chain> chains;
		private final Set<Residue> residues;

		ReferenceSelection(String name) {
			this.name = name;
			this.chains = new ArrayList<Chain>();
			this.residues = new HashSet<Residue>();
		}

		public void addChain(Chain chain) {
			chains.add(chain);
		}

		public List<Chain> getChains() {
			return chains;
		}

		public Set<Residue> getResidues() {
			return residues;
		}

		public int getResidueCount() {
			return residues.size();
		}

		/**
		 * Sums residues over all chains; for example, chains of 120 and 80 residues give 200.
		 */
		public int getTotalResidueCount() {
			int sum = 0;
			for (Chain chain : chains) {
				sum += chain.getResidues().size();
			}
			return sum;
		}

		/**
		 * Adds the residue's chain once, so a residue-limited selection also lists the chains it
		 * spans.
		 */
		public void addResidue(Chain chain, Residue residue) {
			if (!chains.contains(chain)) {
				chains.add(chain);
			}
			if (!residues.contains(residue)) {
				residues.add(residue);
			}
		}

		@Override
		public String toString() {
			if (!residues.isEmpty()) {
				return name + " (" + getResidueCount() + " residues)";
			}
			return name + " (" + getTotalResidueCount() + " residues)";
		}
	}

	/**
	 * Raised while no project is selected; it blocks OK.
	 */
	private static class NoProjectWarning extends WarningMessage {

		public NoProjectWarning() {
			super("<html><font color='red'>Please select a project containing molecules to be aligned</font></html>", true, 20);
		}
	}

	/**
	 * Raised when both output checkboxes are cleared; it blocks OK.
	 */
	private static class NoOutputWarning extends WarningMessage {

		public NoOutputWarning() {
			super("<html><font color='red'>Please select at least one output option</font></html>", true, 20);
		}
	}

	/**
	 * A status message with a blocking flag that disables OK and a priority that decides which
	 * message is shown.
	 */
	private static class WarningMessage {

		private final String message;
		private final boolean blocking;
		private final int priority;

		public WarningMessage(String message, boolean blocking, int priority) {
			this.message = message;
			this.priority = priority;
			this.blocking = blocking;
		}

		public boolean isBlocking() {
			return blocking;
		}

		public int getPriority() {
			return priority;
		}

		public String getMessage() {
			return message;
		}
	}
}
