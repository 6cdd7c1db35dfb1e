/*
 * Drives Align to Existing Sequence on chain A of the sample project through its selector dialog,
 * as a user would. Choosing the protein list opens an alignment whose first row is the chain's
 * sequence and links that row to the chain. Choosing the sequence that already holds the chain
 * links it without aligning. In both cases, closing the opened editor clears the link. The
 * selector offers only amino acid objects, and Cancel, or OK with nothing chosen, leaves editors
 * and links unchanged.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.sequence.AlignmentTextEditor;
import com.zalvevio.api.free.editors.sequence.SequenceTextEditor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class AlignToSequenceTest {

    @Test
    void chainAlignsToCloseProteinAndLinksItsRow() {
        WorkbenchManager manager = start();
        ProjectEditor editor = Fixture.projectEditor(manager);
        Chain chain = Fixture.chain(editor, "A");
        List<Sequence> proteins = Fixture.object(manager, SequenceList.class, "proteins").asListOfSequences();

        // The alignment editor opens on its own after OK, so the test polls for it.
        choose(editor, "proteins");
        Fixture.waitFor(() -> Fixture.editors(manager).stream().anyMatch(e -> e instanceof AlignmentTextEditor),
                "the alignment editor");
        AlignmentTextEditor alignmentEditor = Fixture.editor(manager, AlignmentTextEditor.class, 0);
        Alignment alignment = (Alignment) alignmentEditor.getEditingObjects(false)[0];
        assertEquals("Alignment for sample_A", alignment.getName());
        // Three rows: the chain's row first, then the list's two sequences in order, which the
        // loop below compares by name and symbols.
        assertEquals(3, alignment.getSequenceCount());
        assertEquals("MKTAYIAKQRQISFVKSHFSRQLE", new String(alignment.getSequence(0).getSymbols()));
        // The chain's row carries a feature named Helix.
        assertTrue(alignment.getSequence(0).getFeatures().stream().anyMatch(f -> f.getName().equals("Helix")));
        for (int i = 0; i < 2; i++) {
            assertEquals(proteins.get(i).getName(), alignment.getSequence(i + 1).getName());
            assertEquals(new String(proteins.get(i).getSymbols()), new String(alignment.getSequence(i + 1).getSymbols()));
        }
        // assertSame: the map must hold the alignment's own row object, not merely an equal
        // sequence.
        assertSame(alignment.getSequence(0), editor.getItemSequenceMap().get(chain));

        // Columns 2 and 3 of row sample_A (0-based, end excluded) map to residues 2 and 3, so the
        // 3D selection must be exactly their backbone atoms, in that order.
        Fixture.selectResidues(alignmentEditor, "sample_A", 2, 4);
        List<Atom> backbone = new ArrayList<Atom>(chain.getResidues().get(2).getBackboneAtoms());
        backbone.addAll(chain.getResidues().get(3).getBackboneAtoms());
        assertEquals(backbone, ShowSequenceTest.selectedAtoms(editor));

        // Closing the alignment editor must unlink the chain.
        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(alignmentEditor));
        assertTrue(editor.getItemSequenceMap().isEmpty());
    }

    @Test
    void sequenceHoldingTheChainIsLinkedWithoutAligning() {
        WorkbenchManager manager = start();
        ProjectEditor editor = Fixture.projectEditor(manager);
        Sequence record = Fixture.object(manager, Sequence.class, "sample_A");

        // sample_A holds chain A's sequence itself, so this choice links the sequence rather than
        // aligning it.
        choose(editor, "sample_A");
        Fixture.flush();
        assertSame(record, editor.getItemSequenceMap().get(Fixture.chain(editor, "A")));
        SequenceTextEditor opened = Fixture.editor(manager, SequenceTextEditor.class, 0);
        assertSame(record, opened.getEditingObjects(false)[0]);
        // No alignment editor may open for this choice.
        assertTrue(Fixture.editors(manager).stream().noneMatch(e -> e instanceof AlignmentTextEditor));

        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(opened));
        assertTrue(editor.getItemSequenceMap().isEmpty());
    }

    @Test
    void selectorHidesNucleotidesAndCancelOrNoChoiceDoNothing() throws InterruptedException {
        WorkbenchManager manager = start();
        ProjectEditor editor = Fixture.projectEditor(manager);
        // dna_sequence is loaded so that the selector has a nucleotide object to leave out.
        Fixture.object(manager, Sequence.class, "dna_sequence"); // loaded as an object of its own
        int editors = Fixture.editors(manager).size();

        JDialog selector = openSelector(editor);
        // Only the two protein objects are listed, and in this order.
        assertEquals(List.of("sample_A", "proteins"), Fixture.edt(() -> names(list(selector))));
        Fixture.press(selector, "Cancel");
        Thread.sleep(1000);
        // OK is pressed with nothing selected in a reopened selector.
        Fixture.press(openSelector(editor), "OK");
        Fixture.flush();
        // Neither Cancel nor the empty OK opened an editor or linked anything.
        assertEquals(editors, Fixture.editors(manager).size());
        assertTrue(editor.getItemSequenceMap().isEmpty());
    }

    /** Starts the program on the sample data as the README does. */
    private static WorkbenchManager start() {
        // Fixture prefixes each name with the stub data directory.
        return Fixture.start("sample.pdb", "chain_A.fasta", "proteins.fasta", "dna.fasta");
    }

    private static JDialog openSelector(ProjectEditor editor) {
        Fixture.select(editor, Fixture.chain(editor, "A"));
        AbstractButton button = Fixture.actionButton(editor, "Align to Existing Sequence");
        // The action enables only after the chain selection reaches it, so the test polls.
        Fixture.waitFor(button::isEnabled, "Align to Existing Sequence to enable");
        // Clicked later because the selector is modal and would otherwise block the call on the
        // event thread.
        Fixture.clickLater(button);
        return Fixture.dialog("Select amino acids sequences or alignments");
    }

    /** Chooses the named object in the selector of chain A and presses OK. */
    private static void choose(ProjectEditor editor, String name) {
        JDialog selector = openSelector(editor);
        Fixture.edt(() -> {
            JList<?> list = list(selector);
            // Selects the row whose object name equals the given name.
            list.setSelectedIndex(names(list).indexOf(name));
        });
        Fixture.press(selector, "OK");
    }

    private static JList<?> list(JDialog dialog) {
        // The first JList found in the dialog is taken to be the selector's list.
        return Fixture.find(dialog.getContentPane(), JList.class, l -> true);
    }

    private static List<String> names(JList<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Each list element must be a ClcObject.
            names.add(((ClcObject) list.getModel().getElementAt(i)).getName());
        }
        return names;
    }
}
