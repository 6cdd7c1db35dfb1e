/*
 * Turns the protein and nucleic acid chains selected in a molecule project tree into sequences and
 * opens them in the workspace, linked to the 3D view. appliesToContext enables the action only for
 * a selection of a single kind (protein, DNA or RNA) and stores the root selection. execute then
 * reads that selection through createSequences. Each chain becomes a sequence whose listener is
 * connected to the project editor, so selections in the sequence map to atoms in the structure.
 * Two or more chains of one kind are combined into a sequence list. Each opened editor gets a
 * cleanup hook that removes its sequences from the project editor.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureColorMap;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Nucleotide;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.NucleicAcidChain;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class OpenSequenceProjectTreeAction extends AbstractProjectTreeAction implements ProjectEditorAware {
	/**
	 * Used as the action's name.
	 */
	public static final String SHOW_SEQUENCE_LABEL = "Show Sequence";
	public static final String CLASS_NAME = "com.zalvevio.structure.viewer.actions.OpenSequenceProjectTreeAction";
    public static final String PLUGIN_GROUP = "free";
    private static final long serialVersionUID = 1L;
	/**
	 * Root selection stored by the last appliesToContext call that returned true; createSequences
	 * iterates it, so that check has to run before execute, and a rejected selection leaves the
	 * previous value in place.
	 */
	private List<Object3D> selectedObjects;
	/**
	 * Package-private so SequenceCleanup and SequenceListCleanup can reach the editor through
	 * their owner.
	 */
	ProjectEditor editor;

    @Override
    public void init(
            final WorkbenchManager workbenchmanager )
    {
        super.init( workbenchmanager );

        workbenchmanager.getActionManager().findActionGroup(
                "com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup" )
            .addAction( this );
    }

    /**
     * Each call yields a fresh instance bound to the given project and tree, set up with
     * initWithoutRegistering rather than init.
     */
    @Override
	public ProjectTreeAction createCopyWithContext(
			WorkbenchManager manager, Project project, ProjectTree tree) {
		OpenSequenceProjectTreeAction cloneAction = new OpenSequenceProjectTreeAction();
		cloneAction.initWithoutRegistering(manager);
		cloneAction.setContext(project, tree);
		return cloneAction;
	}

	public int getPosition() {
		return 10;
	}

	@Override
	public boolean showAsButton() {
		return true;
	}

	@Override
	public void setEditorContext(ProjectEditor editor, Project project) {
		this.project = project;
        this.editor = editor;
	}

    /**
     * Runs only the base init and does not add the action to the project tree action group.
     */
    public void attachManager( final WorkbenchManager manager )
    {
        super.init( manager );

    }

    @Override
    public String getName()
    {
        return SHOW_SEQUENCE_LABEL;
    }

    @Override
	public String getToolTip() {
		return "Show sequences of proteins or nucleic acids selected in Project Tree";
	}

	@Override
	public String getClassKey() {
		return CLASS_NAME;
	}

	@Override
	public ClcIcon createIcon() {
		return new DefaultClcIcon("clcobjects/protein");
	}

	/**
	 * Rejects empty selections, any root object that is not a Molecule3D, guests, molecules that
	 * are neither proteins nor nucleic acids, and mixed kinds.
	 */
	@Override
	public boolean appliesToContext(List<Molecule3D> selected,
			List<Object3D> rootselected, boolean hasGuests) {
		if(selected.isEmpty()) {
			return false;
		}
		for (Object3D o3d : rootselected){
			if (!(o3d instanceof Molecule3D)){
				return false;
			}
		}

		//assure that selection contains no mix of DNA and RNA and/or protein sequences
		boolean containsDNAsequence = false;
		boolean containsRNAsequence = false;
		boolean containsProteinsequence = false;
		for (Molecule3D m3d:selected) {
			// One guest or one unsupported molecule disables the action for the whole selection.
			if (m3d.isGuestObject() || !((m3d.getMolecule() instanceof Protein) || (m3d.getMolecule() instanceof NucleicAcid))){
				return false;
			}
			Molecule m = m3d.getMolecule();
			// Example: a protein then a DNA chain sets containsProteinsequence first, so the DNA
			// check returns false; two DNA chains pass because only the DNA flag is ever set.
			if (m instanceof Protein) {
				if (containsDNAsequence || containsRNAsequence) return false;
				containsProteinsequence =  true;
			}
			if (m instanceof NucleicAcid) {
				if (((NucleicAcid)m).isDNA() ) {
					if (containsProteinsequence || containsRNAsequence) return false;
					containsDNAsequence =  true;
				}
			}
			if (m instanceof NucleicAcid) {
				if (!((NucleicAcid)m).isDNA() ) {
					if (containsProteinsequence || containsDNAsequence) return false;
					containsRNAsequence =  true;
				}
			}
		}

		selectedObjects = rootselected;
		return true;
	}

	@Override
	protected void execute(ActionEvent e) throws Exception {
		createSequences();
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
	public boolean invokesDialog() {
		return true;
	}

	public boolean appliesTo(Class<?>[] classes) {
		return true;
	}


	/**
	 * Names the list, adds a history entry inside a no-undo block, then opens it in a new editor
	 * below the current area.
	 */
	private void publishSequenceList(String type, SequenceList slist) {
		// Registers white as the colour of the numbering feature type before any editor shows
		// these features.
		FeatureColorMap.addColorMapEntry(PdbSequenceTools.NUMBERING_TYPE, Color.WHITE);
		// Captured before opening so the cleanup hook removes exactly these sequences later.
		List<Sequence> seqs = slist.asListOfSequences();
		ClcObject[] objs = new ClcObject[] {slist};
		slist.startNoUndoBlock();
		// Example: project "myproj" with type "DNA" gives "myproj DNA sequences".
		slist.setName(project.getName() + " " + type  + " sequences");
		slist.addHistory(new HistoryEntry(
                "Created sequences from "
                    + project.getName() +
                    " (Molecule Project)", manager));
		slist.endNoUndoBlock();
		// The viewer is marked busy only while the workspace opens and splits the editor.
		editor.getViewerPanel().getStructureViewer().setBusy();
		Editor edit = manager.getWorkspaceManager().getCurrentWorkspace().edit(objs);
		manager.getWorkspaceManager().getCurrentWorkspace().splitCurrentArea(edit, AreaSplitType.BOTTOMSPLIT);
		edit.addCleanupHook(new SequenceListCleanup(this, seqs));
		editor.getViewerPanel().getStructureViewer().unsetBusy();
	}

	/**
	 * Same steps as publishSequenceList for a single sequence, which keeps the name it was created
	 * with.
	 */
	private void publishSequence(Sequence seq){
		FeatureColorMap.addColorMapEntry(PdbSequenceTools.NUMBERING_TYPE, Color.WHITE);
		ClcObject[] objs = new ClcObject[] {seq};
		seq.startNoUndoBlock();
		seq.addHistory(new HistoryEntry(
                "Created sequence from " + project.getName() + " (Molecule Project)", manager));
		seq.endNoUndoBlock();
		editor.getViewerPanel().getStructureViewer().setBusy();
		Editor edit = manager.getWorkspaceManager().getCurrentWorkspace().edit(objs);
		manager.getWorkspaceManager().getCurrentWorkspace().splitCurrentArea(edit, AreaSplitType.BOTTOMSPLIT);
		edit.addCleanupHook(new SequenceCleanup(this, seq));
		editor.getViewerPanel().getStructureViewer().unsetBusy();
	}


	/**
	 * Fills three lists from the stored root selection, then publishes protein, DNA and RNA
	 * results in that order. Each kind goes out as a list, as a single sequence, or not at all.
	 */
	private void createSequences() {

		SequenceFactory factory = FactoryManager.getInstance().getSequenceFactory();
		List<Sequence> dnaSequences = new ArrayList<Sequence>();
		List<Sequence> rnaSequences = new ArrayList<Sequence>();
		List<Sequence> proteinSequences = new ArrayList<Sequence>();
		// Root objects that are neither protein chains nor nucleic acid chains are skipped.
		for (Object3D p3d : selectedObjects) {
			if (p3d instanceof ProteinChain3D) {
				Chain chain = ((ProteinChain3D)p3d).getProteinChain();
				Protein prot = chain.getParent();
				Sequence seq = createProteinSequence(prot, chain);
				proteinSequences.add(seq);
			} else if(p3d instanceof NucleicAcidChain) {
				NucleicChain nuchain = ((NucleicAcidChain)p3d).getNucleicChain();
				NucleicAcid nuc = nuchain.getParent();
				String alphabet = nuc.isDNA() ? AlphabetTools.DNATYPE : AlphabetTools.RNATYPE;
				Sequence seq = createNucleicSequence(factory, nuc, nuchain, alphabet);
				// The reference comparison holds because alphabet was assigned from one of the two
				// constants just above.
				if (alphabet == AlphabetTools.DNATYPE){
					dnaSequences.add(seq);
				}
				else {
				rnaSequences.add(seq);
				}
			}
		}

		// ensure that features are shown in seq editor
		FeatureTypes.setIsShownByDefault(PdbSequenceTools.NUMBERING_TYPE, true);

		// Example: two protein chains give one list, one chain opens on its own, and zero opens
		// nothing.
		if(proteinSequences.size() > 1) {
			SequenceListBuilder listBuilder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
			for (Sequence seq: proteinSequences) {
				listBuilder.addSequence(seq);
			}
			SequenceList slist = listBuilder.finish();
			publishSequenceList("protein", slist);
		} else if (proteinSequences.size()==1) {
			publishSequence(proteinSequences.get(0));
		}
			if(dnaSequences.size() > 1) {
				SequenceListBuilder listBuilder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
				for (Sequence seq: dnaSequences) {
					listBuilder.addSequence(seq);
				}
				SequenceList slist = listBuilder.finish();
				publishSequenceList("DNA", slist);
			} else if (dnaSequences.size()==1) {
				publishSequence(dnaSequences.get(0));
			}

			if(rnaSequences.size() > 1) {
				SequenceListBuilder listBuilder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
				for (Sequence seq: rnaSequences) {
					listBuilder.addSequence(seq);
				}
				SequenceList slist = listBuilder.finish();
				publishSequenceList("RNA", slist);
			} else if (rnaSequences.size()==1) {
				publishSequence(rnaSequences.get(0));
			}
	}

	/**
	 * Builds the sequence from the chain's sequence string and adds numbering features from the
	 * residues' sequence identifiers.
	 */
	private Sequence createNucleicSequence(
			SequenceFactory factory, NucleicAcid nuc, NucleicChain nuchain,
			String alphabet) {

		Sequence sequence = factory.createSequence(nuc.getName() + " " + nuchain.getName(),
				nuchain.getSequenceString(), alphabet);
		int lastSeqId = -1;
		// The loop stops before the last residue because each step reads the next residue's
		// identifier.
		for (int i = 0; i < nuchain.getResidues().size()-1; i++) {
			Nucleotide r = (Nucleotide) nuchain.getNucleotides().get(i);
			final int seqId = r.getSequenceIdentifier();
			final int nextSeqId = ((Nucleotide) nuchain.getResidues().get(i+1)).getSequenceIdentifier();
			// True when the numbering breaks on either side of this residue. Because lastSeqId
			// starts at -1, the first residue is always labelled: identifier 0 is caught by the
			// multiple-of-ten test, and any other value fails seqId == lastSeqId + 1.
			boolean flag = seqId != lastSeqId + 1 || nextSeqId != seqId + 1;
			// Example: identifiers 9, 10, 11, 14 label 9 (first), 10 (multiple of ten) and 11 (the
			// next one, 14, is not 12).
			if(seqId % 10 == 0 || flag) {
				// Label is the identifier followed by the insertion code, attached to the region
				// from i to i+1.
				sequence.addFeature(new Feature(String.format("%s%s", seqId, r.getInsertionCode()), new Region(i, i+1), PdbSequenceTools.NUMBERING_TYPE));
			}
			lastSeqId = seqId;
		}
		// Connects the sequence to the viewer so its selections map back to nucleotide atoms.
		ObjectListener listener = attachNucleicListener(sequence, nuchain, editor.getViewerPanel().getStructureViewer());
		sequence.addListener(listener);
	return sequence;
	}

	/**
	 * Builds the sequence with PdbSequenceTools, then connects it to the viewer in the same way as
	 * nucleic sequences.
	 */
	private Sequence createProteinSequence(Protein prot, Chain chain) {
		Sequence sequence = PdbSequenceTools.createChainSequence(prot, chain);
		ObjectListener listener = attachProteinListener(sequence, chain, editor.getViewerPanel().getStructureViewer());
		sequence.addListener(listener);
		return sequence;
	}

	/**
	 * The selector is registered with the editor through connectSequence and also returned, so the
	 * caller adds it as a listener on the sequence.
	 */
	private ObjectListener attachProteinListener(Sequence sequence,
			Chain chain, StructureViewer viewer) {
		final ResidueBackboneSelector sequenceSelectionListener = new ResidueBackboneSelector(this, viewer, chain);
		editor.connectSequence(sequence, chain, sequenceSelectionListener);
		return sequenceSelectionListener;
	}

	/**
	 * Like attachProteinListener, but uses connectNucleicSequence and a selector that returns all
	 * nucleotide atoms.
	 */
	private ObjectListener attachNucleicListener(Sequence sequence, NucleicChain nuchain, StructureViewer viewer) {
		final NucleotideAtomSelector sequenceSelectionListener = new NucleotideAtomSelector(this, viewer, nuchain);
		editor.connectNucleicSequence(sequence, nuchain, sequenceSelectionListener);
		return sequenceSelectionListener;
		}

    /**
     * Places the action in the sequence tools subgroup of the project tree.
     */
    @Override
    public ProjectTreeGroup getSubGroup()
	{
		return ProjectTreeGroup.SEQUENCE_TOOLS;
	}

}
