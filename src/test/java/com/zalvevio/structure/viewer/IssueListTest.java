/*
 * Tests how the import issues of a loaded project are stored, announced and listed. Before each
 * test a workbench loads sample.pdb and the one-issue import notification has been seen. Tests
 * then work in an issue list editor opened on the same project, or on the notification boxes.
 * Boxes are found by scanning the main frame's glass pane for visible MessageRectangles. seen()
 * records each box it meets in the notifications map, so a message stays known after its box
 * fades. Delete is reached through the table's right-click menu.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Issue;
import com.zalvevio.api.structure.base.datatypes.MoleculeIssue;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.framework.general.MessageRectangle;
import com.zalvevio.structure.viewer.editors.IssueListEditor;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Import issues, their notifications and the issue list editor. */
class IssueListTest {
    /**
     * These fields are set again before each test by start; the notifications map starts empty for
     * each new instance.
     */
    private WorkbenchManager manager;
    private ProjectEditor editor;
    private Project project;
    /** Each notification box seen on the main frame's glass pane, with its message. */
    private final Map<MessageRectangle, String> notifications = new HashMap<MessageRectangle, String>();

    /**
     * Waits for the import notification, so each test starts after that box has been recorded. The
     * reopen test relies on this to find the first box in the map.
     */
    @BeforeEach
    void start() {
        manager = Fixture.start("sample.pdb");
        editor = Fixture.projectEditor(manager);
        project = editor.getProject();
        waitForNotification("1 issue found during import.");
    }

    /**
     * The sample's single issue is a residue lacking backbone atoms. Its row shows the molecule's
     * location name for those atoms. Selecting the row selects exactly those atoms and centers the
     * camera on their bounding box. Delete removes the issue from both the project and the table.
     */
    @Test
    void residueWithoutBackboneIsOneIssueThatSelectsItsAtomsAndCanBeDeleted() {
        List<Issue> issues = project.getIssueList().getIssues();
        assertEquals(1, issues.size());
        MoleculeIssue issue = (MoleculeIssue) issues.get(0);
        JTable table = openIssueList();
        assertEquals(1, Fixture.edt(table::getRowCount));
        assertEquals(issue.getMolecule().getLocationName(issue.getAtoms()), Fixture.edt(() -> table.getValueAt(0, 2)));

        Fixture.edt(() -> table.setRowSelectionInterval(0, 0));
        List<Atom> selected = Fixture.edt(() -> editor.getStructureViewer().getCurrentSelection().stream()
                .map(SelectableAtom::getAtom).collect(Collectors.toList()));
        // This compares lists, so the viewer's selection order must match the issue's atom order.
        assertEquals(issue.getAtoms(), selected);
        Vector3 pivot = Fixture.edt(() -> editor.getStructureViewer().getCameraPivot());
        assertEquals(0, pivot.distance(BoundingBox.createFromAtomList(issue.getAtoms()).getCenter()), 1e-6);

        Fixture.edt(() -> delete(table).doClick());
        assertTrue(project.getIssueList().getIssues().isEmpty());
        assertEquals(0, Fixture.edt(table::getRowCount));
    }

    /**
     * While the Generate Biomolecule dialog is open it holds the project. Delete in the issue list
     * is then answered by a Permission denied box and the issue stays. Cancel closes the dialog at
     * the end.
     */
    @Test
    void deletingIsRefusedWhileAPluginDialogHoldsTheProject() {
        JTable table = openIssueList();
        Fixture.edt(() -> Fixture.actionButton(editor, "Generate Biomolecule").doClick());
        JDialog biomolecule = Fixture.dialog("Generate Biomolecule");
        Fixture.edt(() -> table.setRowSelectionInterval(0, 0));
        // The click is queued, so that the test thread can then find the Permission denied box and
        // press OK.
        Fixture.clickLater(delete(table));
        Fixture.press(Fixture.dialog("Permission denied"), "OK");
        assertEquals(1, project.getIssueList().getIssues().size());
        Fixture.press(biomolecule, "Cancel");
    }

    /**
     * Reopening an editor on the same project must not repeat the import notification, while an
     * issue added later is announced as new. The final count works because the map keeps one entry
     * per box.
     */
    @Test
    void importIssuesAreAnnouncedOncePerSessionAndLaterOnesAsNew() {
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
        Fixture.edt(() -> workspace.close(editor));
        Fixture.edt(() -> workspace.edit(new ClcObject[] { project }));
        // At this point the map has not been scanned again since start, so it holds only what
        // start recorded.
        MessageRectangle imported = notifications.keySet().iterator().next(); // the first editor's import notification
        // Each poll rescans the glass pane. If the reopened editor showed its own import notice,
        // that notice would be recorded and would raise the final count.
        Fixture.waitFor(() -> !seen("") && !imported.isVisible(), "the import notification to fade");
        MoleculeIssue first = (MoleculeIssue) project.getIssueList().getIssues().get(0);
        // The added issue reuses the molecule and atoms of the import issue. Adding it through the
        // project's issue list is what should raise the new-issue notification.
        Fixture.edt(() -> project.getIssueList().addIssue(new MoleculeIssue("Clash", "Atoms too close", "test",
                first.getMolecule(), first.getAtoms())));
        waitForNotification("1 new issue found.");
        // Exactly one recorded message may end with the import wording. A repeated import notice
        // would make this count 2, and the map's values are printed on failure.
        assertEquals(1, notifications.values().stream().filter(m -> m.endsWith("found during import.")).count(),
                notifications.values().toString());
    }

    /**
     * Opens an IssueListEditor on the project by naming the class, then returns the first JTable
     * in its model view.
     */
    private JTable openIssueList() {
        IssueListEditor issues = (IssueListEditor) Fixture.edt(() -> manager.getWorkspaceManager()
                .getCurrentWorkspace().edit(IssueListEditor.class, new ClcObject[] { project }));
        return Fixture.edt(() -> Fixture.find(issues.getModelView(), JTable.class, t -> true));
    }

    /** The "Delete" item of the table's context menu, opened by a right click on the table. */
    private static JMenuItem delete(JTable table) {
        // A button-3 MOUSE_PRESSED with the popup-trigger flag set opens the context menu, which
        // then stands first in the default MenuSelectionManager's selected path.
        Fixture.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        return Fixture.edt(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            JMenuItem item = Fixture.find((JPopupMenu) path[0], JMenuItem.class, i -> "Delete".equals(i.getText()));
            // Clearing the selected path closes the menu, while the caller keeps the found item to
            // click.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return item;
        });
    }

    private void waitForNotification(String message) {
        // Polls seen() until a box with exactly this message has been recorded.
        Fixture.waitFor(() -> seen(message), "notification " + message);
    }

    /** Records the notifications on the glass pane; true once one with the message was seen. */
    private boolean seen(String message) {
        // Only visible boxes are recorded, but an entry is never removed, so a message counts as
        // seen after its box has hidden.
        for (Component child : ((Container) manager.getCurrentMainFrame().getGlassPane()).getComponents()) {
            if (child instanceof MessageRectangle && child.isVisible()) {
                // The box itself is the key, so scanning the same box again overwrites its entry
                // rather than adding a second one.
                notifications.put((MessageRectangle) child, ((MessageRectangle) child).getMessage());
            }
        }
        return notifications.containsValue(message);
    }
}
