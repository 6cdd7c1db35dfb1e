/*
 * Tests the Transfer Annotations action. When a chain's sequence is shown, the dialog lists that
 * sequence's annotations, and the one the user selects becomes an atom group of the matching
 * residues. Without a linked sequence only a warning appears. pressTransfer waits for the action
 * to enable and clicks it, column reads one table column, and treeShows searches the project tree
 * for the new group. Both tests end by checking that the project has no permission controllers
 * left.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.actions.TransferAnnotationsDialog;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class TransferAnnotationsTest {

    @Test
    void helixOfLinkedSequenceBecomesAtomGroupOfItsResidues() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Project project = editor.getProject();
        Chain chain = Fixture.chain(editor, "A");
        // Showing the chain's sequence first gives the action a linked sequence whose annotations
        // it can offer.
        ShowSequenceTest.showSequence(manager, editor, chain);

        JDialog dialog = pressTransfer(editor);
        assertTrue(dialog instanceof TransferAnnotationsDialog);
        JTable table = Fixture.edt(() -> Fixture.find(dialog.getContentPane(), JTable.class, t -> true));
        // Column 0 holds the annotation type and column 2 its interval; chain A of sample.pdb
        // carries a helix at 3..13 and a strand at 17..22.
        assertEquals(List.of("Helix", "Strand"), Fixture.edt(() -> column(table, 0)));
        assertEquals(List.of("3..13", "17..22"), Fixture.edt(() -> column(table, 2)));
        AbstractButton ok = Fixture.button(dialog, "OK");
        // OK stays disabled, and a prompt label is shown, until a row is selected.
        assertFalse(Fixture.edt(ok::isEnabled));
        assertTrue(Fixture.edt(() -> Fixture.find(dialog.getContentPane(), JLabel.class,
                l -> l.getText().contains("Select one or more annotations")) != null));

        Fixture.edt(() -> table.setRowSelectionInterval(0, 0));
        Fixture.press(dialog, "OK");
        assertEquals(1, project.getAtomGroups().size());
        AtomGroup group = project.getAtomGroups().get(0);
        assertEquals("Helix", group.getDisplayName());
        List<Atom> helix = new ArrayList<Atom>();
        // The interval 3..13 counts from 1 and includes both ends, so it maps to list indices 2 to
        // 12, which is subList(2, 13) with eleven residues. The group's atoms must match these
        // atoms in the same order.
        for (Residue residue : chain.getResidues().subList(2, 13)) {
            helix.addAll(residue.getAtoms());
        }
        assertEquals(helix, group.getMoleculeAtomList().stream().map(MoleculeAtom::getAtom).collect(Collectors.toList()));
        assertEquals(Collections.emptyList(), project.getPermissionControllers());
        // The project tree updates after the group is added, so the test polls for it.
        Fixture.waitFor(() -> treeShows(editor, group), "the atom group in the project tree");
    }

    @Test
    void withoutLinkedSequenceOnlyAWarningShows() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Fixture.select(editor, Fixture.chain(editor, "A"));

        // The warning shows under the dialog's title, so pressTransfer finds it as well.
        JDialog warning = pressTransfer(editor);
        assertTrue(Fixture.edt(() -> Fixture.find(warning, JOptionPane.class,
                p -> String.valueOf(p.getMessage()).contains("Show Sequence or Align to Existing Sequence")) != null));
        Fixture.press(warning, "OK");
        Fixture.flush();
        // After the warning is dismissed, no TransferAnnotationsDialog may be showing.
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof TransferAnnotationsDialog && w.isShowing()));
        assertEquals(Collections.emptyList(), editor.getProject().getPermissionControllers());
    }

    private static JDialog pressTransfer(ProjectEditor editor) {
        AbstractButton button = Fixture.actionButton(editor, "Transfer Annotations");
        // The action is not assumed enabled right away, so the test waits for it before clicking.
        Fixture.waitFor(button::isEnabled, "Transfer Annotations to enable");
        Fixture.clickLater(button);
        return Fixture.dialog(TransferAnnotationsDialog.TITLE);
    }

    private static List<Object> column(JTable table, int column) {
        List<Object> values = new ArrayList<Object>();
        // Rows are read in the table's view order, which is the order the expected lists compare
        // against.
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }

    private static boolean treeShows(ProjectEditor editor, AtomGroup group) {
        Object root = editor.getProjectTreePanel().getTree().getModel().getRoot();
        // Walks every node depth first and casts each one, so all nodes must be
        // DefaultMutableTreeNode instances.
        for (Enumeration<?> e = ((DefaultMutableTreeNode) root).depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            // The match is by identity on the project item. Any user object that is not an
            // Object3D is skipped.
            if (node instanceof Object3D && ((Object3D) node).getProjectItem() == group) {
                return true;
            }
        }
        return false;
    }
}
