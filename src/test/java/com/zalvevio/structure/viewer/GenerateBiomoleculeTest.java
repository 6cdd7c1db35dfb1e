/*
 * Drives the Generate Biomolecule action of a project editor through its dialog and checks what
 * the user sees. Each test starts a workbench on sample PDB files and opens the dialog from the
 * editor's action button. It then either picks a unit in the dialog's table and presses OK, or
 * reads the message boxes that refuse the dialog. The helpers openDialog and row find the dialog
 * and a table row by its chain text. After Cancel or a refusal, the project's list of permission
 * controllers must be empty again.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class GenerateBiomoleculeTest {

    /**
     * One title is shared by the action button, the dialog and several message boxes the tests
     * close, so a change to the button label has to be made here.
     */
    private static final String TITLE = "Generate Biomolecule";

    /**
     * Picks the row whose chains column reads "(x2) A " and presses OK. The new project must hold
     * two protein chains: the first at the source positions and the second moved by the sample's
     * second BIOMT matrix. Only the first atom of each residue is compared, to within 1e-6.
     */
    @Test
    void chosenUnitOpensAsNewProjectThatRefusesItself() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        JDialog dialog = openDialog(editor);
        JTable table = Fixture.edt(() -> Fixture.find(dialog, JTable.class, t -> true));
        Fixture.edt(() -> table.changeSelection(row(table, "(x2) A "), 0, false, false));
        Fixture.press(dialog, "OK");
        // The generated editor may not be listed yet when OK returns, so the test polls until the
        // workbench holds two editors.
        Fixture.waitFor(() -> Fixture.editors(manager).size() == 2, "the biomolecule's editor");

        ProjectEditor generated = Fixture.editor(manager, ProjectEditor.class, 1);
        Project unit = generated.getProject();
        assertEquals(2, unit.getProteinChainCount());
        Chain source = editor.getProject().getProteinChains().get(0).getChain();
        Chain first = unit.getProteinChains().get(0).getChain();
        Chain second = unit.getProteinChains().get(1).getChain();
        // Residues are matched by index, so the copies must keep the source chain's residue order.
        // For example, a source atom at (12, 3, 7) must stay at (12, 3, 7) in the first copy and
        // be at (28, 7, 7) in the second.
        for (int i = 0; i < source.getResidues().size(); i++) {
            Vector3 p = source.getResidues().get(i).getAtoms().get(0).getPosition();
            assertEquals(0, first.getResidues().get(i).getAtoms().get(0).getPosition().distance(p), 1e-6);
            // BIOMT 2 of the sample: x' = 40 - x, y' = 10 - y, z' = z
            Vector3 moved = new Vector3(40 - p.getX(), 10 - p.getY(), p.getZ());
            assertEquals(0, second.getResidues().get(i).getAtoms().get(0).getPosition().distance(moved), 1e-6);
        }
        // The generated project starts with exactly one history entry, which names how it was
        // made.
        assertEquals(1, unit.getHistory().size());
        assertEquals("Generated biomolecule", unit.getHistory().get(0).getDescription());
        // Each copied chain needs a viewer state with its visualization ID that is visible and
        // whose quick styles are exactly the backbone set.
        List<ProjectItemState> states = Fixture.edt(() -> generated.getStructureViewer().getProjectItemState());
        for (Chain chain : Arrays.asList(first, second)) {
            assertTrue(states.stream().anyMatch(s -> s.getVisualizationID() == chain.getVisualizationID()
                    && s.isVisible() && s.getQuickStyles().equals(Set.of(Object3D.QuickStyle.BACKBONE))),
                    "backbone state of a chain");
        }

        // Inside the generated editor the action is refused by a message box instead of a dialog.
        // The click is queued with clickLater, as everywhere here when a message box is expected,
        // and closeMessage reads the box and closes it.
        Fixture.clickLater(Fixture.actionButton(generated, TITLE));
        assertEquals("The biological unit is already shown.", Fixture.closeMessage(TITLE));
    }

    /**
     * Checks the dialog's table and status label, then the hold an open dialog keeps on its
     * project. A second press in the same editor opens nothing. A press in another editor on the
     * same project is refused. Other plugin actions there are denied until the dialog closes.
     */
    @Test
    void missingChainsShowAndSecondDialogAndChangesAreRefused() throws Exception {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Project project = editor.getProject();
        JDialog dialog = openDialog(editor);
        JTable table = Fixture.edt(() -> Fixture.find(dialog, JTable.class, t -> true));
        // The sample gives three rows because units with the same chains and matrices are merged.
        // The first row starts selected.
        assertEquals(3, (int) Fixture.edt(table::getRowCount), "units with the same chains and matrices count once");
        assertEquals(0, (int) Fixture.edt(table::getSelectedRow));
        // The status label is found by its empty text, so it must be looked up before a row with a
        // problem is selected.
        JLabel status = Fixture.edt(() -> Fixture.find(dialog, JLabel.class, l -> "".equals(l.getText())));
        Fixture.edt(() -> table.changeSelection(row(table, "(x1) B C D "), 0, false, false));
        // Chain D is not in the project, so selecting the row for B, C and D turns the status into
        // red HTML that counts and names the missing chains.
        assertEquals("<html><font color='red'>Missing 1 chain: D </font></html>", Fixture.edt(status::getText));

        Thread.sleep(1000); // the actions panel ignores a second click within a second
        // The dialogs showing before the click are saved, so that the comparison after flush
        // proves no new window appeared.
        List<Window> showing = Fixture.showingDialogs();
        Fixture.clickLater(Fixture.actionButton(editor, TITLE));
        Fixture.flush();
        assertEquals(showing, Fixture.showingDialogs(), "a second press in the same editor opens nothing");

        // A second editor on the same project object shares the project and its permission
        // controllers with the first editor.
        ProjectEditor other = (ProjectEditor) Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace()
                .edit(ProjectEditor.class, new ClcObject[] { project }));
        Fixture.clickLater(Fixture.actionButton(other, TITLE));
        assertEquals("A Generate Biomolecule dialog is already open in another editor", Fixture.closeMessage("Could not open dialog"));
        Fixture.clickLater(Fixture.actionButton(other, "Align Protein Structure"));
        assertTrue(Fixture.closeMessage("Permission denied").contains("Please close Generate Biomolecule Dialog first."));

        // Closing the other editor brings the dialog back into view with its own editor. The test
        // waits for the dialog to show before it presses Cancel.
        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(other));
        Fixture.waitFor(dialog::isShowing, "the dialog to show again with its editor");
        Fixture.press(dialog, "Cancel");
        assertTrue(project.getPermissionControllers().isEmpty(), "Cancel releases the project");
    }

    /**
     * Two projects are refused before any dialog opens: moved.pdb, which has no biological unit,
     * and a project built in code with no chains. Each refusal comes in a box with its own title
     * and text.
     */
    @Test
    void projectsWithoutUnitsOrChainsAreRefused() {
        WorkbenchManager manager = Fixture.start("sample.pdb", "moved.pdb");
        Project moved = Fixture.object(manager, Project.class, "moved");
        // This project is built in code and never loaded, so it has no chains at all.
        Project empty = new Project();
        empty.setName("empty");
        String[] expected = { "No biological unit is associated with this Molecule Project.",
                "Could not generate protein biomolecules since project does not contain any chains!" };
        // titles[i] is the title of the box that shows expected[i]. For example, i = 1 is the
        // empty project's "Warning" box.
        String[] titles = { TITLE, "Warning" };
        for (int i = 0; i < 2; i++) {
            Project project = i == 0 ? moved : empty;
            ProjectEditor editor = (ProjectEditor) Fixture.edt(
                    () -> manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { project }));
            Fixture.clickLater(Fixture.actionButton(editor, TITLE));
            assertEquals(expected[i], Fixture.closeMessage(titles[i]));
        }
        // The refusal must not leave any permission controller on the project it refused.
        assertTrue(moved.getPermissionControllers().isEmpty(), "a refused dialog releases the project");
    }

    /**
     * Opens the dialog by clicking the action button inside Fixture.edt, then looks the dialog up
     * by the shared title.
     */
    private static JDialog openDialog(ProjectEditor editor) {
        Fixture.edt(() -> Fixture.actionButton(editor, TITLE).doClick());
        return Fixture.dialog(TITLE);
    }

    /**
     * Returns the first row whose third column equals the text exactly, including the trailing
     * space, as in "(x1) B C D ". When no row matches it throws an AssertionError rather than
     * returning a sentinel.
     */
    private static int row(JTable table, String chains) {
        return Fixture.edt(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                if (chains.equals(table.getValueAt(i, 2))) {
                    return i;
                }
            }
            throw new AssertionError("no unit " + chains);
        });
    }
}
