/*
 * Project-tree action that links one selected protein chain in the structure viewer to amino-acid
 * sequences or alignments picked from the navigation area. appliesToContext accepts exactly one
 * non-guest ProteinChain3D and remembers the selection. execute then shows a modal
 * SequenceSelectorDialog, restricted by NucleotideExcludingRestrictor, and passes the chosen
 * sources to alignToSequences. A single target that already contains the chain sequence is linked
 * directly. Otherwise AlignmentTask aligns under a busy dialog and hands its result to
 * AlignmentApplyTask, which calls openAlignmentEditor. setEditorContext must have supplied
 * projectEditor before execute runs.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureColorMap;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Aligns the selected protein chain to sequences or alignments chosen from the navigation area.
 *
 */
public class AlignToSequenceProjectTreeAction extends AbstractProjectTreeAction implements ProjectEditorAware {
	public static final String CLASS_NAME = "com.zalvevio.structure.viewer.actions.AlignToSequenceProjectTreeAction";

	public static final String PLUGIN_GROUP = "progene";

	private static final long serialVersionUID = 1L;

	public final static String ACTION_NAME = "Align to Existing Sequence";

	/**
	 * Set only when appliesToContext returns true and read by alignToSequences. It is null until
	 * appliesToContext has accepted a selection.
	 */
	private List<Object3D> selectedObjects;

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		manager.getActionManager().findActionGroup("com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup")
				.addAction(this);	

	}

	public ProjectTreeAction createCopyWithContext(WorkbenchManager manager,
			Project project, ProjectTree tree) {
		AlignToSequenceProjectTreeAction action = new AlignToSequenceProjectTreeAction();
		action.initWithoutRegistering(manager);
		action.setContext(project, tree);	
		return action;
	}

	public int getPosition() {
		return 15;
	}

	@Override
	public boolean showAsButton() {
		return true;
	}

	/**
	 * Sets the editor and project context for this action
	 *
	 * @param aProject The associated Project object
	 */
	@Override
	public void setEditorContext(ProjectEditor projectEditor, Project aProject) {
		this.project = aProject;
		this.projectEditor = projectEditor;
	}

	/**
	 * Package-private so that AlignmentApplyTask, SequenceListAddTask and openAlignmentEditor can
	 * reach the editor.
	 */
	ProjectEditor projectEditor;

	public void initialize(WorkbenchManager manager) {
		super.init(manager);
	}	

	@Override
	public String getName() {
		return ACTION_NAME;
	}

	@Override
	public String getToolTip() {
		return "Aligns the selected protein chain to a sequence or alignment from the navigation area";
	}

	public String getClassKey() {
		return CLASS_NAME;
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon("actions/link_sequence");
	}

	/**
	 * Returns false for an empty molecule selection and for any selected 3D object that is not a
	 * Molecule3D. Every selected molecule must be a ProteinChain3D that is not a guest object, and
	 * there must be exactly one of them. Two chains give false even when both are proteins.
	 */
	@Override
	public boolean appliesToContext(List<Molecule3D> selectedMolecules, List<Object3D> selected3DObjects, boolean restricted) {
		if(selectedMolecules.isEmpty()) {		
			return false;
		} 
		for (Object3D object : selected3DObjects) {
			if(!(object instanceof Molecule3D))
				return false;
		}
		int count = 0;
		for(Molecule3D selectedMolecule : selectedMolecules) {
			if(selectedMolecule.isGuestObject() || !(selectedMolecule instanceof ProteinChain3D)) {
				return false;
			} else
				count++;
		}	
		if(count != 1)
			return false;
		else {
			// alignToSequences later casts the single entry of this list to ProteinChain3D.
			selectedObjects = selected3DObjects;		
			return true;
		}
	}

	/**
	 * The main in this class. This performs whatever the action should do, when it is invoked by the application through the GUI.
	 */
	protected void execute(ActionEvent aEvent) throws Exception {
		// An empty list ends the action with no change; it is empty after Cancel or when no
		// sequence source was picked.
		List<SequenceSource> sequences = chooseSequences();
		if(!sequences.isEmpty()) {
			alignToSequences(sequences);
			return;
		}
	}

	/**
	 * The selector is modal, so setVisible returns only after it closes.
	 * SequenceSelectorDialog.confirmPressed adds the chosen sequence sources to selectedSequences,
	 * which stays empty if OK was not pressed.
	 */
	private List<SequenceSource> chooseSequences() {
		final List<SequenceSource> selectedSequences = new ArrayList<SequenceSource>();

		// Allows only SequenceSource objects and rejects nucleotide ones.
		MultiSelectRestrictor restrictor = new NucleotideExcludingRestrictor(this, new Class[] { SequenceSource.class }, "Select one or more amino acid sequences");
		ObjectSelectorDialog selectorDialog = new SequenceSelectorDialog(this, manager.getCurrentMainFrame(), "OK", "Cancel", manager, restrictor, selectedSequences );
		selectorDialog.setTitle("Select amino acids sequences or alignments");
		selectorDialog.setModal(true);
		selectorDialog.setSize(650, 600);
		selectorDialog.setLocationRelativeTo(manager.getCurrentMainFrame());
		selectorDialog.setVisible(true);
		return selectedSequences;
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

	public boolean invokesDialog() {
		return true;
	}

	public boolean appliesTo(Class<?>[] c) {
		return true;
	}

	/**
	 * The numbering feature type is switched to shown-by-default before any sequence is built.
	 * There must be exactly one remembered object; otherwise a warning is logged and nothing else
	 * happens.
	 */
	private void alignToSequences(final List<SequenceSource> targetSequenceSelection) {
		FeatureTypes.setIsShownByDefault(PdbSequenceTools.NUMBERING_TYPE, true);
		if(selectedObjects.size() != 1) {
			Logger.clcWarn("Expected 1 object in AlignToSequence");
			return;
		}
		final ProteinChain3D object3d = (ProteinChain3D)selectedObjects.get(0);

		final Chain chain = object3d.getProteinChain();
		final Sequence proteinSequence = PdbSequenceTools.createChainSequence(chain.getParent(), chain);
		// With a single target, its sequences are searched for one matching the chain sequence. If
		// one is found, the editor's subscriptions are dropped and the chain is connected to that
		// sequence through a backbone listener. A linked editor is then opened on the target, and
		// no alignment is run.
		if(targetSequenceSelection.size() == 1) {
			// single target: check whether it already contains the structure sequence
			final List<Sequence> allSequences = PdbSequenceTools.getSequences(targetSequenceSelection);
			Sequence matchingSequence = PdbSequenceTools.findMatchInList(allSequences, proteinSequence);
			if(matchingSequence != null) { // simply add the link - no need to go for alignment			
				final ObjectListener listener = PdbSequenceTools.createBackboneListener(chain, projectEditor.getViewerPanel().getStructureViewer());
				projectEditor.unsubscribeAll();
				projectEditor.connectSequence(matchingSequence, chain, listener);
				final List<Sequence> list = Collections.singletonList(matchingSequence);
				PdbSequenceTools.openLinkedEditor(projectEditor, manager, targetSequenceSelection.get(0), list);
				return;
			}
		}

		// The chain sequence goes first, followed by every selected source, so the alignment
		// contains the structure sequence for findMatchingSequence to locate.
		final ArrayList<Object> alignInput = new ArrayList<Object>();
		alignInput.add(proteinSequence);
		alignInput.addAll(targetSequenceSelection);
		final ProgressMeasurer activity = new ProgressMeasurer();

		// AlignmentTask runs under a busy dialog that reports progress through activity. Its
		// outcome returns on the Swing event thread through AlignmentApplyTask or
		// ErrorRethrowTask.
		BusyDialog.showBusyMessageWithProgress(
				"Aligning...", WorkbenchManager.getSharedInstance().getCurrentMainFrame(), activity,
				new AlignmentTask(this, chain, alignInput, activity, proteinSequence));		

	}

	/**
	 * Called from AlignmentApplyTask after the chain has been connected. White is registered for
	 * the numbering type. The viewer is marked busy while the alignment opens in the current
	 * workspace, with the area split so the new editor sits below.
	 */
	void openAlignmentEditor(Alignment alignment, List<Sequence> selectedSequences) {		
		FeatureColorMap.addColorMapEntry(PdbSequenceTools.NUMBERING_TYPE, Color.WHITE);
		projectEditor.getViewerPanel().getStructureViewer().setBusy();
		ClcObject[] objectsToOpen = new ClcObject[] { alignment };		
		Editor editor = manager.getWorkspaceManager().getCurrentWorkspace().edit(objectsToOpen);
		manager.getWorkspaceManager().getCurrentWorkspace().splitCurrentArea(editor, AreaSplitType.BOTTOMSPLIT);		
		// When the alignment editor is cleaned up, this hook removes the given sequences from the
		// project editor.
		editor.addCleanupHook(new SequenceListAddTask(this, selectedSequences));
		projectEditor.getViewerPanel().getStructureViewer().unsetBusy();
	}

	@Override
	public ProjectTreeGroup getSubGroup() {
		return ProjectTreeGroup.SEQUENCE_TOOLS;
	}

}
