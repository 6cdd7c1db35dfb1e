/*
 * Exercises the popup that a right click on an atom in the 3D viewer opens while the drug
 * discovery product property is set. Each test starts the program on the sample structure with
 * that property and finds atom C1 of the ligand EOH. It opens the popup with synthetic mouse
 * events and finds menu items by their text path. The tests cover hydrogen count and bond order
 * edits and their history entry, and refusal while another dialog holds the project. They also
 * cover declining a binding site deletion and the absence of the menu elsewhere. After each test
 * the property and any open popup are cleared.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Bond;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.WorkingVolume;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The molecule editing menu of the 3D view in the drug discovery product. */
class AtomEditingTest {
    private static final String PRODUCT = "workbench.drugDiscovery";
    private WorkbenchManager manager;
    private ProjectEditor editor;
    private Project project;
    private Molecule ligand;
    private Atom c1;

    @BeforeEach
    void start() {
        // Set before the program starts; the last test shows that it is also read when the popup
        // is built.
        System.setProperty(PRODUCT, "true");
        manager = Fixture.start("sample.pdb");
        editor = Fixture.projectEditor(manager);
        project = editor.getProject();
        // Each ligand is cast to Molecule, and get throws if no ligand named EOH is present.
        ligand = (Molecule) project.getLigands().stream().filter(m -> ((Molecule) m).getName().equals("EOH"))
                .findFirst().get();
        c1 = atom(ligand.getAtoms(), "C1");
    }

    @AfterEach
    void clear() {
        System.clearProperty(PRODUCT);
        Fixture.edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    }

    @Test
    void ligandCarbonPopupSetsHydrogenCountAndBondOrder() {
        JPopupMenu popup = rightClick(c1);
        // Four counts are offered, and 0, the current count, is marked.
        assertEquals(List.of("0", "1", "2", "3"), texts((JMenu) item(popup, "Set hydrogen count")));
        assertTrue(item(popup, "Set hydrogen count", "0").isSelected());
        choose(item(popup, "Set hydrogen count", "2"));
        assertEquals(2, ligand.getHydrogenNeighboursCountCached(c1));
        // Each edit adds a history entry with this description.
        assertEquals("set hydrogens for C1 to 2", last(project));

        popup = rightClick(c1);
        // Only one heavy-atom neighbour, C2, is offered.
        assertEquals(List.of("Bond to C2"), texts((JMenu) item(popup, "Set bond order for")));
        assertTrue(item(popup, "Set bond order for", "Bond to C2", "Single").isSelected());
        choose(item(popup, "Set bond order for", "Bond to C2", "Double"));
        // Bonds to hydrogens, which the previous step may have added, are filtered out so that the
        // C1 to C2 bond is the one checked.
        assertEquals(Bond.BondType.DOUBLE, ligand.getBondsCached(c1).stream()
                .filter(b -> b.getAtom1().isHeavy() && b.getAtom2().isHeavy()).findFirst().get().getBondType());
    }

    @Test
    void modificationIsRefusedWhileGenerateBiomoleculeDialogHoldsTheProject() {
        Fixture.edt(() -> Fixture.actionButton(editor, "Generate Biomolecule").doClick());
        JDialog biomolecule = Fixture.dialog("Generate Biomolecule");
        // Recorded so the test can show that the refused edit added no entry.
        int history = project.getHistory().size();

        JPopupMenu popup = rightClick(c1);
        // Clicked later because the refusal opens a modal Permission denied dialog.
        Fixture.clickLater(prepare(item(popup, "Set hydrogen count", "3")));
        Fixture.press(Fixture.dialog("Permission denied"), "OK");
        // The count stays 0 and the history keeps its size.
        assertEquals(0, ligand.getHydrogenNeighboursCountCached(c1));
        assertEquals(history, project.getHistory().size());
        // Cancel closes the dialog that holds the project.
        Fixture.press(biomolecule, "Cancel");
    }

    @Test
    void decliningToDeleteTheBindingSiteAppliesNothing() {
        Protein protein = project.getProteins().get(0);
        Chain chain = protein.getChains().get(0);
        Atom ca = chain.getResidues().get(0).getBackboneCA();
        // A binding site around the first residue's CA that includes this chain, so editing that
        // atom touches the site.
        BindingSiteSetup site = new BindingSiteSetup("Binding site", new WorkingVolume(ca.getPosition(), 8), List.of(chain));
        Fixture.edt(() -> project.setBindingSiteSetup(site));

        JPopupMenu popup = rightClick(ca);
        Fixture.clickLater(prepare(item(popup, "Set hydrogen count", "1")));
        // Answering No must leave both the atom and the site as they were.
        Fixture.press(Fixture.dialog("Delete Binding site"), "No");
        assertEquals(0, protein.getHydrogenNeighboursCountCached(ca));
        assertEquals(site, project.getBindingSiteSetup());
    }

    @Test
    void otherProductsAndEmptySpotsGetTheEditorsContextMenu() {
        // The point near the corner hits no atom, so the editor's own menu is shown.
        JPopupMenu popup = rightClick(new Point(2, 2));
        assertNull(find(popup, "Set hydrogen count"));

        // With the property cleared after start, even an atom gets no editing menu.
        System.clearProperty(PRODUCT);
        // Closes the first popup so that the wait below finds the new one.
        Fixture.edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        popup = rightClick(c1);
        assertNull(find(popup, "Set hydrogen count"));
    }

    /** Moves the mouse to the point, then presses and releases the right button there, as a user does. */
    private JPopupMenu rightClick(Atom atom) {
        // The atom's position is mapped to a viewer point on the event thread.
        return rightClick(Fixture.edt(() -> editor.getStructureViewer().toScreen(atom.getPosition())));
    }

    private JPopupMenu rightClick(Point p) {
        StructureViewer viewer = editor.getStructureViewer();
        Fixture.edt(() -> {
            long now = System.currentTimeMillis();
            // Move, press and release share one time stamp; only the press, with button 3, is
            // flagged as the popup trigger.
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_MOVED, now, 0, p.x, p.y, 0, false));
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK,
                    p.x, p.y, 1, true, MouseEvent.BUTTON3));
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, now, 0, p.x, p.y, 1, false,
                    MouseEvent.BUTTON3));
        });
        // A one-element array lets the lambda hand back the popup it found.
        JPopupMenu[] popup = new JPopupMenu[1];
        Fixture.waitFor(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            popup[0] = path.length > 0 && path[0] instanceof JPopupMenu ? (JPopupMenu) path[0] : null;
            // Waits until the selected menu path starts with a popup invoked by this viewer, so a
            // popup invoked by another component does not count.
            return popup[0] != null && popup[0].getInvoker() == viewer;
        }, "popup menu");
        return popup[0];
    }

    /** Closes the popup as a click on one of its items does, then returns the item to be clicked. */
    private static JMenuItem prepare(JMenuItem item) {
        // Clearing the selected path closes the popup before the click, as a real click would.
        Fixture.edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        return item;
    }

    private static void choose(JMenuItem item) {
        Fixture.edt(() -> prepare(item).doClick());
    }

    private static JMenuItem item(JPopupMenu popup, String... path) {
        JMenuItem found = find(popup, path);
        assertNotNull(found, String.join(" > ", path));
        return found;
    }

    private static JMenuItem find(JPopupMenu popup, String... path) {
        return Fixture.edt(() -> {
            Component[] children = popup.getComponents();
            JMenuItem found = null;
            // Walks one menu level per text, for example "Set bond order for", then "Bond to C2",
            // then "Single".
            for (String text : path) {
                found = null;
                for (Component child : children) {
                    // There is no break, so when several items share a text the last match wins.
                    if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
                        found = (JMenuItem) child;
                    }
                }
                // Returns null at the first text with no match.
                if (found == null) {
                    return null;
                }
                // A plain item has no children, so any text after it gives null.
                children = found instanceof JMenu ? ((JMenu) found).getMenuComponents() : new Component[0];
            }
            return found;
        });
    }

    private static List<String> texts(JMenu menu) {
        return Fixture.edt(() -> {
            List<String> texts = new ArrayList<String>();
            for (Component child : menu.getMenuComponents()) {
                // Every child must be a JMenuItem; a separator would fail the cast.
                texts.add(((JMenuItem) child).getText());
            }
            return texts;
        });
    }

    private static Atom atom(List<Atom> atoms, String name) {
        // Names are compared after trimming, so padded atom names still match.
        return atoms.stream().filter(a -> a.getAtomName().trim().equals(name)).findFirst().get();
    }

    private static String last(Project project) {
        // Throws on an empty history.
        return project.getHistory().get(project.getHistory().size() - 1).getDescription();
    }
}
