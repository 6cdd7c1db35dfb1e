/*
 * Tests the Show Sequence action. It opens a chain's sequence in a sequence text editor linked to
 * the chain, so that residue selections in the sequence select atoms in the 3D view. The
 * showSequence helper selects items in the tree, waits for the action to enable, clicks it and
 * returns the editor it opened. selectedAtoms reads the viewer's current selection as atoms. Links
 * are watched through SequenceConnectionEvents and the editor's item-sequence map, which must
 * empty when the sequence editor closes.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.sequence.SequenceTextEditor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.editors.ProjectEditor.SequenceConnectionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class ShowSequenceTest {

    /**
     * A single protein chain opens as one sequence whose symbols are the chain's residues. The
     * sequence carries numbering features and features for the helix and strand. The link is
     * announced as CONNECTED and, when the sequence editor closes, as DISCONNECTED.
     */
    @Test
    void chainSequenceOpensLinkedWithNumberingAndSelectsBackbone() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Chain chain = Fixture.chain(editor, "B");
        List<String> links = new ArrayList<String>();
        editor.addEventListener(e -> {
            if (e instanceof SequenceConnectionEvent) {
                SequenceConnectionEvent c = (SequenceConnectionEvent) e;
                // Each event is recorded as its state, the sequence name and whether it concerns
                // chain B, so that the list can be compared as plain text.
                links.add(c.getState() + " " + c.getSequence().getName() + " " + (c.getProjectItem() == chain));
            }
        });

        SequenceTextEditor sequenceEditor = showSequence(manager, editor, chain);
        Sequence sequence = (Sequence) sequenceEditor.getEditingObjects(false)[0];
        assertEquals(chain.getSequenceString(), new String(sequence.getSymbols()));
        // Chain B is numbered 1-10, 15-20, 20A, 21-25; HELIX B2-B9 and a strand B17-B23.
        assertEquals(List.of("PDB numbering 1 0-1", "PDB numbering 10 9-10", "PDB numbering 15 10-11",
                "PDB numbering 20 15-16", "PDB numbering 20A 16-17", "Helix 1-9", "Strand 12-20"), features(sequence));
        assertEquals(List.of("CONNECTED sample_B true"), links);

        // The range 9 to 11 corresponds to the residues at indices 9 and 10. Only their backbone
        // atoms must be selected, in that order, and the camera pivot must sit at their
        // bounding-box center.
        Fixture.selectResidues(sequenceEditor, "sample_B", 9, 11);
        List<Atom> backbone = new ArrayList<Atom>(chain.getResidues().get(9).getBackboneAtoms());
        backbone.addAll(chain.getResidues().get(10).getBackboneAtoms());
        assertEquals(backbone, selectedAtoms(editor));
        Vector3 pivot = editor.getViewerPanel().getStructureViewer().getCameraPivot();
        assertEquals(0, BoundingBox.createFromAtomList(backbone).getCenter().distance(pivot), 1e-6, "fitted to the residues");
        // A range from 3 to 3 selects no residue, so no atoms.
        Fixture.selectResidues(sequenceEditor, "sample_B", 3, 3);
        assertEquals(List.of(), selectedAtoms(editor));

        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(sequenceEditor));
        assertEquals(List.of("CONNECTED sample_B true", "DISCONNECTED sample_B true"), links);
        assertTrue(editor.getItemSequenceMap().isEmpty());
        // With the link gone, setting a selection on the sequence itself must leave the 3D
        // selection empty.
        Fixture.edt(() -> sequence.setSelection(new Region(0, 2)));
        assertEquals(List.of(), selectedAtoms(editor), "an unlinked sequence still selects in 3D");
    }

    /**
     * A protein chain selected with a DNA chain disables Show Sequence. Two protein chains open as
     * one list with one linked sequence per chain. A DNA chain opens alone, and selecting one of
     * its nucleotides selects all of that residue's atoms.
     */
    @Test
    void onlyOneKindOfChainEnablesAndSeveralOpenAsOneList() throws InterruptedException {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        // The first chain of the project's first nucleic acid serves as the DNA chain.
        NucleicChain dna = editor.getProject().getNucleicAcids().get(0).getChains().get(0);
        AbstractButton button = Fixture.actionButton(editor, "Show Sequence");
        Fixture.select(editor, Fixture.chain(editor, "A"), dna);
        assertFalse(Fixture.edt(button::isEnabled), "protein and DNA together");

        SequenceTextEditor listEditor = showSequence(manager, editor, Fixture.chain(editor, "A"), Fixture.chain(editor, "B"));
        SequenceList list = (SequenceList) listEditor.getEditingObjects(false)[0];
        // The list keeps the order of the selected chains, and each sequence is named after the
        // project and its chain.
        assertEquals(List.of("sample_A", "sample_B"),
                list.asListOfSequences().stream().map(ClcObject::getName).collect(Collectors.toList()));
        assertEquals(2, editor.getItemSequenceMap().size());
        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(listEditor));
        assertTrue(editor.getItemSequenceMap().isEmpty());

        // A nucleotide selects all its atoms, not only the backbone.
        Thread.sleep(1000);
        SequenceTextEditor dnaEditor = showSequence(manager, editor, dna);
        Sequence sequence = (Sequence) dnaEditor.getEditingObjects(false)[0];
        assertEquals(dna.getSequenceString(), new String(sequence.getSymbols()));
        assertEquals(sequence, editor.getItemSequenceMap().get(dna));
        Fixture.selectResidues(dnaEditor, sequence.getName(), 1, 2);
        // The range 1 to 2 corresponds to the residue at index 1, and all its atoms are expected,
        // in order.
        assertEquals(dna.getResidues().get(1).getAtoms(), selectedAtoms(editor));
    }

    /** Selects the items in the tree, presses Show Sequence and returns the sequence editor it opens. */
    static SequenceTextEditor showSequence(WorkbenchManager manager, ProjectEditor editor, ProjectItem... items) {
        // Whether the button is enabled depends on the selected items, as the mixed-chain check
        // shows, so the items are selected first and the helper waits for the button.
        Fixture.select(editor, items);
        AbstractButton button = Fixture.actionButton(editor, "Show Sequence");
        Fixture.waitFor(button::isEnabled, "Show Sequence to enable");
        int before = Fixture.editors(manager).size();
        Fixture.edt(() -> button.doClick());
        // One press must open exactly one editor, even for several chains. The helper then takes
        // the SequenceTextEditor at index 0, which assumes no other one is open.
        assertEquals(before + 1, Fixture.editors(manager).size());
        return Fixture.editor(manager, SequenceTextEditor.class, 0);
    }

    /**
     * Renders each feature from its first interval only. PDB numbering features are prefixed with
     * their type and other features show only their name, followed by the interval's min and max,
     * as in "Helix 1-9".
     */
    private static List<String> features(Sequence sequence) {
        List<String> features = new ArrayList<String>();
        for (Feature feature : sequence.getFeatures()) {
            Interval interval = (Interval) feature.getRegion().getIntervalIterator().next();
            String type = feature.getType().equals("PDB numbering") ? feature.getType() + " " : "";
            features.add(type + feature.getName() + " " + interval.getFirstPos().getMin() + "-" + interval.getLastPos().getMax());
        }
        return features;
    }

    /**
     * Reads the viewer's current selection as a list of atoms, keeping the selection order.
     */
    static List<Atom> selectedAtoms(ProjectEditor editor) {
        return Fixture.edt(() -> editor.getViewerPanel().getStructureViewer().getCurrentSelection().stream()
                .map(SelectableAtom::getAtom).collect(Collectors.toList()));
    }
}
