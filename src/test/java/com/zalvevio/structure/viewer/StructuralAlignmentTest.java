/*
 * Exercises the Align Protein Structure dialog from start to finish. Each test starts a workbench
 * with PDB files through Fixture, opens the dialog from a project editor's action button and picks
 * the other project in the selector. It then presses OK and inspects the editors that appear. The
 * checks cover superposed coordinates, the RMSD and TM-score in the history comment, per-project
 * colours, atom-group references, links between result chains and alignment rows, and the dialog's
 * enable rules and refusals. Editors are looked up by position in the workbench's editor list, so
 * the editor count awaited before each lookup fixes which index is which.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.MoleculeData;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class StructuralAlignmentTest {

    /**
     * Serves both as the action button's text and as the dialog title, so openDialog and the
     * refusal checks find both by it.
     */
    private static final String TITLE = "Align Protein Structure";

    @Test
    void movedChainIsAlignedOntoItsOrigin() {
        // moved.pdb is expected to hold the sample chain displaced. A correct superposition must
        // then put every aligned CA atom back on its origin and give an RMSD of 0.
        WorkbenchManager manager = Fixture.start("sample.pdb", "moved.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Chain reference = editor.getProject().getProteinChains().get(0).getChain();
        // Selecting the chain in the 3D view before opening is what makes it the preselected
        // reference checked just below.
        Fixture.select(editor, reference);
        JDialog dialog = openDialog(editor);
        assertTrue(Fixture.edt(() -> Fixture.find(dialog, JComboBox.class, b -> true).getSelectedItem().toString())
                .contains("Chain A"), "the chain selected in 3D is the preselected reference");

        // chooseProject also asserts that the selector offers only "moved", not the project being
        // edited.
        chooseProject(dialog, "moved");
        // Each chosen project is listed with its chain count, here "moved (1 chain)".
        assertEquals("moved (1 chain)", Fixture.edt(() -> Fixture.find(dialog, JList.class, l -> true).getModel().getElementAt(0)));
        // Ticking this option adds a sequence alignment editor, which is why three editors are
        // awaited: the starting editor, the result and the alignment.
        Fixture.edt(() -> Fixture.button(dialog, "Show corresponding sequence alignments").doClick());
        Fixture.press(dialog, "OK");
        Fixture.waitFor(() -> Fixture.editors(manager).size() == 3, "the result and the sequence alignment");

        // The result editor sits at position 1, after the editor the test started with.
        ProjectEditor resultEditor = Fixture.editor(manager, ProjectEditor.class, 1);
        Project result = resultEditor.getProject();
        assertEquals("Structural Alignment Result", result.getName());
        // Protein 0 of the result is the reference copy and protein 1 the superposed one. The
        // "Aligned from" check further down confirms this order.
        Chain aligned = result.getProteins().get(1).getChains().get(0);
        Chain origin = result.getProteins().get(0).getChains().get(0);
        // Equal residue counts let the loop pair residue i of one chain with residue i of the
        // other.
        assertEquals(reference.getResidues().size(), aligned.getResidues().size());
        for (int i = 0; i < aligned.getResidues().size(); i++) {
            assertEquals(0, aligned.getResidues().get(i).getBackboneCA().getPosition()
                    .distance(origin.getResidues().get(i).getBackboneCA().getPosition()), 0.01);
        }
        // Viewer item states carry each visualized chain's backbone colour and are matched to
        // chains by visualization ID.
        List<ProjectItemState> states = Fixture.edt(() -> resultEditor.getStructureViewer().getProjectItemState());
        List<Color> colours = new ArrayList<Color>();
        for (Chain chain : List.of(origin, aligned)) {
            MoleculeData data = chain.getParent().getMoleculeData();
            // Each protein's molecule data has an "Aligned from" column naming its source project,
            // found through the header's column index.
            assertEquals(chain == origin ? "sample" : "moved", data.getData().get(data.getHeader().getIndexOf("Aligned from")));
            colours.add(states.stream().filter(st -> st.getVisualizationID() == chain.getVisualizationID()).findFirst()
                    .get().getBackboneColor().getCarbonColor());
        }
        // Two source projects must get two different carbon colours.
        assertFalse(colours.get(0).equals(colours.get(1)), "one colour per source project");
        // number parses the scores out of the first history entry's comment. A perfect fit gives
        // RMSD 0 and TM-score 1, each within 0.01, and the comment serves as the failure message.
        String comment = result.getHistory().get(0).getComment();
        assertEquals(0, number(comment, "RMSD: "), 0.01, comment);
        assertEquals(1, number(comment, "TM-score: "), 0.01, comment);

        // The third editor holds the sequence alignment, read as the first of its editing objects.
        Alignment alignment = (Alignment) ((AbstractEditor) Fixture.editors(manager).get(2)).getEditingObjects(false)[0];
        assertEquals(2, alignment.getSequenceCount());
        // Row 0 of the alignment is the reference chain's sequence.
        assertEquals(reference.getSequenceString(), new String(alignment.getSequence(0).getSymbols()));
        // The item-sequence map links result chains to alignment rows, so both rows must be among
        // its values.
        assertTrue(resultEditor.getItemSequenceMap().values().containsAll(
                List.of(alignment.getSequence(0), alignment.getSequence(1))), "the result's chains are linked to their rows");
    }

    @Test
    void closingOneOfSeveralAlignmentsUnlinksOnlyItsOwnSequences() {
        // Loading the same file twice gives two projects, and the selector offers the other copy,
        // also named "sample".
        WorkbenchManager manager = Fixture.start("sample.pdb", "sample.pdb");
        JDialog dialog = openDialog(Fixture.projectEditor(manager));
        chooseProject(dialog, "sample");
        Fixture.edt(() -> Fixture.button(dialog, "Show corresponding sequence alignments").doClick());
        Fixture.press(dialog, "OK");
        // Four editors are expected: the starting editor, the result, and one sequence alignment
        // for each of the two reference chains.
        Fixture.waitFor(() -> Fixture.editors(manager).size() == 4, "the result and an alignment per reference chain");

        ProjectEditor resultEditor = Fixture.editor(manager, ProjectEditor.class, 1);
        // Two chains in each of the two copies give four links.
        assertEquals(4, resultEditor.getItemSequenceMap().size(), "both chains of both copies linked");
        // The alignment at position 2 is closed, and the one at position 3 is kept to check which
        // links survive.
        Editor closed = Fixture.editors(manager).get(2);
        Alignment kept = (Alignment) ((AbstractEditor) Fixture.editors(manager).get(3)).getEditingObjects(false)[0];
        // Closing that editor must drop only the links to its own rows, taking the map from 4
        // entries to 2.
        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(closed));
        assertEquals(2, resultEditor.getItemSequenceMap().size(), "the other alignment's chains stay linked");
        // Every remaining linked sequence must be a row of the kept alignment.
        assertTrue(List.of(kept.getSequence(0), kept.getSequence(1)).containsAll(resultEditor.getItemSequenceMap().values()));
    }

    @Test
    void atomGroupReferenceLimitsThePairsAndMarksThemInTheResult() {
        WorkbenchManager manager = Fixture.start("sample.pdb", "moved.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Project project = editor.getProject();
        Protein protein = project.getProteins().get(0);
        List<MoleculeAtom> atoms = new ArrayList<MoleculeAtom>();
        // subList(2, 8) takes the residues at indices 2 to 7, six in all, matching the "site (6
        // residues)" label checked below. Each atom is wrapped as a MoleculeAtom of the protein.
        for (Residue residue : protein.getChains().get(0).getResidues().subList(2, 8)) {
            residue.getAtoms().forEach(atom -> atoms.add(new MoleculeAtom(protein, atom)));
        }
        AtomGroup site = new AtomGroup(atoms, "site");
        Fixture.edt(() -> project.addAtomGroup(site, false));
        // Selecting the new group makes it the dialog's preselected reference in place of a chain.
        Fixture.select(editor, site);
        JDialog dialog = openDialog(editor);
        assertEquals("site (6 residues)", Fixture.edt(() -> Fixture.find(dialog, JComboBox.class, b -> true).getSelectedItem().toString()));
        chooseProject(dialog, "moved");
        Fixture.press(dialog, "OK");
        // No sequence alignment option is ticked here, so only the starting editor and the result
        // are awaited.
        Fixture.waitFor(() -> Fixture.editors(manager).size() == 2, "the result");

        Project result = Fixture.editor(manager, ProjectEditor.class, 1).getProject();
        // Only the six site residues are paired, and the comment reports that count.
        assertTrue(result.getHistory().get(0).getComment().contains("(6 matched residues)"));
        List<AtomGroup> groups = result.getAtomGroups();
        // The result gets one atom group per source project, named after it with " aligned atoms",
        // in the order sample then moved.
        assertEquals(List.of("sample aligned atoms", "moved aligned atoms"), List.of(groups.get(0).getDisplayName(), groups.get(1).getDisplayName()));
        for (int g = 0; g < 2; g++) {
            // Group g must hold as many atoms as the site and belong to result protein g.
            assertEquals(atoms.size(), groups.get(g).getMoleculeAtomList().size());
            assertEquals(result.getProteins().get(g), groups.get(g).getMoleculeAtomList().get(0).getMolecule());
        }
        // Every atom of the moved group must lie within 0.01 of some site atom, which shows the
        // superposition placed it onto the site.
        for (MoleculeAtom aligned : groups.get(1).getMoleculeAtomList()) {
            assertTrue(groups.get(0).getMoleculeAtomList().stream().anyMatch(reference ->
                    reference.getAtom().getPosition().distance(aligned.getAtom().getPosition()) < 0.01), "aligned atom on the site");
        }
    }

    @Test
    void okNeedsAProjectAndAnOutputAndOtherDialogsAreRefused() throws Exception {
        WorkbenchManager manager = Fixture.start("sample.pdb", "moved.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Project project = editor.getProject();
        JDialog dialog = openDialog(editor);
        AbstractButton ok = Fixture.button(dialog, "OK");
        // The status label is found as the label whose text contains "red"; the validation
        // messages checked below are read from it.
        JLabel status = Fixture.edt(() -> Fixture.find(dialog, JLabel.class, l -> String.valueOf(l.getText()).contains("red")));
        assertFalse(Fixture.edt(ok::isEnabled), "no project chosen");
        assertTrue(Fixture.edt(status::getText).contains("Please select a project"));
        chooseProject(dialog, "moved");
        assertTrue(Fixture.edt(ok::isEnabled));
        // Clicking the result-project option turns it off, which leaves no output and disables OK
        // again.
        Fixture.edt(() -> Fixture.button(dialog, "Open molecule project with all molecules aligned").doClick());
        assertFalse(Fixture.edt(ok::isEnabled), "no output chosen");
        assertTrue(Fixture.edt(status::getText).contains("Please select at least one output option"));

        Thread.sleep(1000); // the actions panel ignores a second click within a second
        // The set of showing dialogs is snapshotted so the comparison after the second click can
        // show that nothing new opened.
        List<Window> showing = Fixture.showingDialogs();
        Fixture.clickLater(Fixture.actionButton(editor, TITLE));
        Fixture.flush();
        assertEquals(showing, Fixture.showingDialogs(), "a second press in the same editor opens nothing");
        // A second ProjectEditor is opened on the same project through the workspace.
        Editor other = Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace()
                .edit(ProjectEditor.class, new ClcObject[] { project }));
        Fixture.clickLater(Fixture.actionButton((ProjectEditor) other, TITLE));
        // The refusal appears as a message box titled "Could not open dialog"; closeMessage closes
        // it and returns its text for comparison.
        assertEquals("A Align Protein Structure dialog is already open in another editor",
                Fixture.closeMessage("Could not open dialog"));
        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(other));
        // Closing the other editor lets the dialog show again with its own editor, which must
        // happen before Cancel can be pressed.
        Fixture.waitFor(dialog::isShowing, "the dialog to show again with its editor");
        Fixture.press(dialog, "Cancel");
        // After Cancel the project must have no permission controllers left.
        assertTrue(project.getPermissionControllers().isEmpty(), "Cancel releases the project");

        // A new, empty Project with no proteins produces a warning instead of the dialog.
        Project empty = new Project();
        empty.setName("empty");
        Editor emptyEditor = Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace()
                .edit(new ClcObject[] { empty }));
        Fixture.clickLater(Fixture.actionButton((ProjectEditor) emptyEditor, TITLE));
        assertEquals("Could not align protein structures since project does not contain any proteins!",
                Fixture.closeMessage("Warning"));
    }

    private static JDialog openDialog(ProjectEditor editor) {
        Fixture.edt(() -> Fixture.actionButton(editor, TITLE).doClick());
        return Fixture.dialog(TITLE);
    }

    /** Chooses the project in the project selector, which offers it alone (not the edited one). */
    private static void chooseProject(JDialog dialog, String name) {
        // clickLater lets the selector open while this thread goes on to find it by its title.
        Fixture.clickLater(Fixture.button(dialog, "Select Molecule Projects..."));
        JDialog selector = Fixture.dialog("Select one or more Molecule Projects");
        JList<?> list = Fixture.edt(() -> Fixture.find(selector, JList.class, l -> true));
        Fixture.edt(() -> {
            // The selector must list exactly one entry, and that entry must have the expected
            // name.
            assertEquals(1, list.getModel().getSize());
            assertEquals(name, ((ClcObject) list.getModel().getElementAt(0)).getName());
            list.setSelectedIndex(0);
        });
        Fixture.press(selector, "OK");
    }

    private static double number(String text, String label) {
        // The pattern is the quoted label followed by digits, minus signs and dots, so "RMSD:
        // 0.00" yields 0.0. A missing label fails the test with the label as the message.
        Matcher m = Pattern.compile(Pattern.quote(label) + "([-\\d.]+)").matcher(text);
        assertTrue(m.find(), label);
        return Double.parseDouble(m.group(1));
    }
}
