/*
 * Exercises the ProjectEditor calls used by other tools: overlays of guest molecules, links
 * between chains and sequences, the property pane for picked atoms, image export, tree double
 * click and zoom to fit. Each test starts its own workbench on sample.pdb and reaches the editor's
 * Swing parts through Fixture.edt. Helpers find tree nodes by testing their Object3D, send
 * synthetic clicks to the viewer, read the property pane's text and compute distances.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeTable;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.editors.ProjectEditor.OverlayDisposedEvent;
import com.zalvevio.structure.viewer.editors.ProjectEditor.OverlayEvent;
import com.zalvevio.structure.viewer.editors.ProjectEditor.OverlayManager;
import com.zalvevio.structure.viewer.editors.ProjectEditor.OverlaySelectionEvent;
import com.zalvevio.structure.viewer.editors.ProjectEditor.SequenceConnectionEvent;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ProjectEditorCallsTest {

    /**
     * An overlay keyed by a MoleculeTable puts its molecules into a guest category named after the
     * overlay. It shows them in the project tree and, with auto zoom, moves the camera to them.
     * Emptying it removes them from the category and the tree. Filtering sends a selection event
     * naming the table, and closing the editor ends the events with a disposed event.
     */
    @Test
    void overlayShowsGuestMoleculesAndIsDisposedWhenTheEditorCloses() {
        WorkbenchManager manager = Fixture.start("sample.pdb", "moved.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Molecule guest = Fixture.object(manager, Project.class, "moved").getProteins().get(0);
        MoleculeTable table = new MoleculeTable();
        List<OverlayEvent> events = new ArrayList<OverlayEvent>();
        OverlayManager overlay = Fixture.edt(() -> {
            OverlayManager o = editor.addOverlay(table, "Docking");
            // The listener is added before setMolecules. Because the test reads events.get(0) as
            // the filter's selection event, setting molecules must send no event to it.
            o.getEventManager().addListener(events::add);
            o.setAutoZoom(true);
            o.setMolecules(Collections.singletonList(guest));
            return o;
        });
        StructureViewer viewer = editor.getStructureViewer();
        Category category = Fixture.edt(() -> viewer.getWorld().getGuestCategory("Docking", false));
        Molecule3D shown = category.getObjects().get(0);
        assertSame(guest, shown.getMolecule());
        assertSame(table, shown.getGuestOwner());
        assertTrue(Fixture.edt(() -> node(editor, o -> o == shown) != null), "guest in the project tree");
        // Only the x coordinate of the camera pivot is compared with the center of the category's
        // bounding box, to within 1e-6.
        assertEquals(category.getBoundingBox(false).getCenter().asDoubleArray()[0],
                Fixture.edt(() -> viewer.getCameraPivot().getX()), 1e-6);
        assertTrue(editor.hasOverlayFor(table));

        // After the list is emptied the saved shown object is used to prove its tree node is gone.
        Fixture.edt(() -> overlay.setMolecules(Collections.<Molecule>emptyList()));
        assertTrue(category.getObjects().isEmpty());
        assertNull(Fixture.edt(() -> node(editor, o -> o == shown)));
        Fixture.edt(() -> editor.filterOverlays(Set.of(table)));
        assertTrue(((OverlaySelectionEvent) events.get(0)).containsObject(table));

        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(editor));
        assertTrue(events.get(events.size() - 1) instanceof OverlayDisposedEvent);
    }

    /**
     * A chain loses its sequence link when its protein reports a change to one of its atoms, when
     * the chain is deleted from the tree selection, or when its protein is removed from the
     * project. Deleting the chain also removes its tree node and sends a DISCONNECTED event for
     * it.
     */
    @Test
    void changingOrRemovingALinkedChainDropsItsLink() {
        WorkbenchManager manager = Fixture.start("sample.pdb", "proteins.fasta");
        ProjectEditor editor = Fixture.projectEditor(manager);
        List<Sequence> sequences = Fixture.object(manager, SequenceList.class, "proteins").asListOfSequences();
        Chain chainA = Fixture.chain(editor, "A");
        Chain chainB = Fixture.chain(editor, "B");
        Protein protein = chainB.getParent();
        List<SequenceConnectionEvent> events = new ArrayList<SequenceConnectionEvent>();
        Fixture.edt(() -> {
            // Each event this listener gets is cast to SequenceConnectionEvent, so this test
            // expects no other event kind from the editor.
            editor.addEventListener(e -> events.add((SequenceConnectionEvent) e));
            editor.connectSequence(sequences.get(0), chainA, e -> { });
            editor.connectSequence(sequences.get(1), chainB, e -> { });
        });
        assertEquals(2, editor.getItemSequenceMap().size());

        Atom atomB = chainB.getResidues().get(0).getAtoms().get(0);
        // A change reported for an atom of chain B drops only B's link, and chain A keeps its
        // link.
        Fixture.edt(() -> protein.notifyChanged(atomB));
        assertEquals(Set.of(chainA), editor.getItemSequenceMap().keySet());

        Fixture.select(editor, chainA);
        Fixture.edt(editor::deleteSelection);
        assertTrue(editor.getItemSequenceMap().isEmpty());
        assertNull(Fixture.edt(() -> node(editor, o -> o.getProjectItem() == chainA)));
        SequenceConnectionEvent last = events.get(events.size() - 1);
        assertEquals(SequenceConnectionEvent.ConnectionState.DISCONNECTED, last.getState());
        assertSame(chainA, last.getProjectItem());

        // B is linked again so that removing its whole protein can be shown to drop the link as
        // well.
        Fixture.edt(() -> editor.connectSequence(sequences.get(1), chainB, e -> { }));
        Fixture.edt(() -> editor.getProject().removeProjectItem(protein));
        assertTrue(editor.getItemSequenceMap().isEmpty());
    }

    /**
     * The property pane starts with a hint and shows element details after one atom is clicked.
     * After a second atom is shift-clicked it shows the distance, and it empties when a click
     * lands away from the atoms.
     */
    @Test
    void propertyViewerShowsHintThenDetailsAndDistanceOfSelectedAtoms() {
        ProjectEditor editor = Fixture.projectEditor(Fixture.start("sample.pdb"));
        StructureViewer viewer = editor.getStructureViewer();
        JTextPane pane = Fixture.edt(() -> Fixture.find(editor.getEditorView(), JTextPane.class, p -> true));
        assertTrue(text(pane).contains("Select two atoms for length."), text(pane));

        List<Atom> atoms = editor.getProject().getProteins().get(0).getAtoms();
        // Atoms are clicked at their projected screen points, so the hit depends on the current
        // camera; indices 1 and 20 pick two atoms of the first protein.
        click(viewer, Fixture.edt(() -> viewer.toScreen(atoms.get(1).getPosition())), 0);
        assertTrue(text(pane).contains("Element:"), text(pane));
        // With SHIFT the second atom is added to the selection rather than replacing it, which
        // gives the two atoms needed for a length.
        click(viewer, Fixture.edt(() -> viewer.toScreen(atoms.get(20).getPosition())), InputEvent.SHIFT_DOWN_MASK);
        List<Atom> selected = Fixture.edt(() -> {
            List<Atom> result = new ArrayList<Atom>();
            viewer.getCurrentSelection().forEach(s -> result.add(s.getAtom()));
            return result;
        });
        assertEquals(2, selected.size());
        // The distance is computed from the two selected atoms and must appear in the pane with
        // two decimals. For example, atoms 3 apart along one axis must show 3.00.
        double distance = distance(selected.get(0).getPosition(), selected.get(1).getPosition());
        assertTrue(text(pane).contains("Distance"), text(pane));
        assertTrue(text(pane).contains(String.format("%.2f", distance)), text(pane));

        // A plain click at (1, 1) is expected to hit no atom; it clears the selection and empties
        // the pane.
        click(viewer, new Point(1, 1), 0);
        assertEquals("", text(pane).trim());
    }

    /**
     * getImage with 72 must return an image the size of the viewer whose corner pixel is opaque
     * black. A double click on chain B's tree row centers the camera on that chain. zoomToFit must
     * then move the pivot more than 1 away from that center.
     */
    @Test
    void imageDoubleClickAndZoomToFitWorkOnTheViewer() {
        ProjectEditor editor = Fixture.projectEditor(Fixture.start("sample.pdb"));
        StructureViewer viewer = editor.getStructureViewer();
        BufferedImage image = Fixture.edt(() -> editor.getImage(null, 72, null));
        assertEquals(Fixture.edt(viewer::getWidth).intValue(), image.getWidth());
        assertEquals(Fixture.edt(viewer::getHeight).intValue(), image.getHeight());
        // 0xff000000 in ARGB is full alpha with red, green and blue at 0.
        assertEquals(0xff000000, image.getRGB(0, 0));

        Chain chainB = Fixture.chain(editor, "B");
        Vector3 center = Fixture.edt(() -> {
            JTree tree = editor.getProjectTreePanel().getTree();
            DefaultMutableTreeNode node = node(editor, o -> o.getProjectItem() == chainB);
            Rectangle row = tree.getPathBounds(new TreePath(node.getPath()));
            // The click lands 5 pixels into the row at its vertical middle, and a click count of 2
            // makes it a double click.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    row.x + 5, row.y + row.height / 2, 2, false, MouseEvent.BUTTON1));
            return ((Object3D) node.getUserObject()).getBoundingBox(true).getCenter();
        });
        assertEquals(0, distance(center, Fixture.edt(viewer::getCameraPivot)), 1e-6);

        Fixture.edt(editor::zoomToFit);
        assertTrue(distance(center, Fixture.edt(viewer::getCameraPivot)) > 1);
    }

    /**
     * Returns the first node, in depth-first order, whose user object is an Object3D that passes
     * the test, or null. Nodes holding other objects are skipped. Each caller runs it inside
     * Fixture.edt.
     */
    private static DefaultMutableTreeNode node(ProjectEditor editor, Predicate<Object3D> test) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) editor.getProjectTreePanel().getTree().getModel().getRoot();
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() instanceof Object3D && test.test((Object3D) node.getUserObject())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Sends one left click with the given modifiers, then calls Fixture.flush before returning, so
     * the caller reads the state left by the click.
     */
    private static void click(JComponent viewer, Point point, int modifiers) {
        Fixture.edt(() -> viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                modifiers, point.x, point.y, 1, false, MouseEvent.BUTTON1)));
        Fixture.flush();
    }

    private static String text(JTextPane pane) {
        // Reads the whole document, from offset 0 for its full length.
        return Fixture.edt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
    }

    /**
     * Euclidean length of a minus b; for example, (3, 4, 0) and (0, 0, 0) give 5.
     */
    private static double distance(Vector3 a, Vector3 b) {
        double[] d = a.subtractBy(b).asDoubleArray();
        return Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
    }
}
