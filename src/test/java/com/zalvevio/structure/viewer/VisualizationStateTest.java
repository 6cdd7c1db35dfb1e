/*
 * Tests how the editor's side panel and the main frame's View menu drive the viewer's
 * VisualizationSettings. One test sets panel widgets and reads the settings back. Another saves a
 * view, opens a second editor that picks up that state, then resets it to defaults. A third checks
 * which added hydrogens the viewer can still pick under each hydrogen mode. The helpers find
 * widgets by label or title, read the live settings, pick a background colour through the chooser,
 * and probe picking with a synthetic mouse move.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.HydrogensModification;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings.ClippingMode;
import com.zalvevio.api.structure.viewer.objects.IntersectionInfo;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class VisualizationStateTest {

    @Test
    void panelWidgetsChangeTheViewerSettings() {
        ProjectEditor editor = Fixture.projectEditor(Fixture.start("sample.pdb"));
        Container view = Fixture.edt(editor::getEditorView);
        Fixture.edt(() -> {
            Fixture.button(view, "Show only polar hydrogens").doClick();
            beside(view, "Strength", JSlider.class).setValue(30);
            // Fog is on by default, as the reset test shows, so this click turns it off while the
            // strength is still stored as 30.
            Fixture.button(view, "Enable fog").doClick();
            Fixture.button(view, "Clip surfaces").doClick();
            // The spinners take Double values, while the settings keep the distance as the float
            // 20f.
            beside(view, "Distance", JSpinner.class).setValue(20.0);
            beside(view, "Angle", JSpinner.class).setValue(40.0);
            Fixture.button(view, "Orthographic").doClick();
        });
        // Called outside the block above because it must wait for the colour chooser to open and
        // then press its OK.
        pickBackground(view, new Color(200, 100, 0));

        VisualizationSettings settings = settings(editor);
        assertFalse(settings.isShowAllHydrogens());
        assertTrue(settings.isShowPolarHydrogens());
        assertFalse(settings.isFogEnabled());
        assertEquals(30f, settings.getFogStrength());
        assertEquals(ClippingMode.SURFACE_CLIPPING_MODE, settings.getClippingMode());
        assertEquals(20f, settings.getClippingDistance());
        assertEquals(40.0, settings.getPerspectiveAngle());
        assertTrue(settings.isOrthographicProjectionEnabled());
        assertEquals(new Color(200, 100, 0), toColor(settings));
    }

    @Test
    void editorStateMovesToASecondEditorAndResetsToDefaults() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor first = Fixture.projectEditor(manager);
        Container view = Fixture.edt(first::getEditorView);
        Fixture.edt(() -> {
            Fixture.button(view, "Enable fog").doClick();
            Fixture.button(view, "Clip surfaces, proteins, and nucleic acids").doClick();
            Fixture.button(view, "Orthographic").doClick();
            // Clicking the title button collapses the Structure tools group, which is open by
            // default.
            group(view, "Structure tools").doClick();
        });
        pickBackground(view, Color.WHITE);
        // fitToScreen changes the scale, which is recorded so the second editor can be compared
        // against it.
        Fixture.edt(() -> first.getStructureViewer().fitToScreen(2.0));
        double scale = Fixture.edt(() -> first.getStructureViewer().getScale());
        // Save view stores the current editor's state for later editors of the same project.
        viewMenu(manager, "Save view");

        // opened as a double click in the navigation list opens it
        ProjectEditor second = Fixture.edt(() -> (ProjectEditor) manager.getWorkspaceManager().getCurrentWorkspace()
                .edit(new ClcObject[] { first.getProject() }));
        assertNotSame(first, second);
        Container secondView = Fixture.edt(second::getEditorView);

        VisualizationSettings settings = settings(second);
        // The second editor picks up the saved fog-off, clipping, projection and background state.
        assertFalse(settings.isFogEnabled());
        assertEquals(ClippingMode.SURFACE_AND_MACROMOLECULES_CLIPPING_MODE, settings.getClippingMode());
        assertTrue(settings.isOrthographicProjectionEnabled());
        assertEquals(Color.WHITE, toColor(settings));
        // The panel widgets of the second editor must reflect the carried state too, including the
        // collapsed group.
        assertFalse(Fixture.edt(() -> Fixture.button(secondView, "Enable fog").isSelected()));
        assertFalse(isOpen(secondView, "Structure tools"));
        assertEquals(scale, Fixture.edt(() -> second.getStructureViewer().getScale()), 1e-9);

        // Reset view changes the same settings object fetched above, so the checks that follow
        // read the defaults from it: fog on, no clipping, perspective projection and a black
        // background.
        viewMenu(manager, "Reset view");
        assertTrue(settings.isFogEnabled());
        assertEquals(ClippingMode.NO_CLIPPING_MODE, settings.getClippingMode());
        assertFalse(settings.isOrthographicProjectionEnabled());
        assertEquals(Color.BLACK, toColor(settings));
        assertTrue(Fixture.edt(() -> Fixture.button(secondView, "Perspective").isSelected()));
        assertTrue(isOpen(secondView, "Structure tools"));
    }

    @Test
    void hydrogenModesShowAllPolarOrNoHydrogens() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Project project = editor.getProject();
        // The first ligand is taken as the ethanol molecule, with atoms 0 and 2 used as the carbon
        // and oxygen.
        Molecule ethanol = (Molecule) project.getLigands().get(0);
        Atom carbon = ethanol.getAtoms().get(0);
        Atom oxygen = ethanol.getAtoms().get(2);
        // Both hydrogen changes go through a single modifyMolecule call named "add hydrogens". The
        // lambda returns null so that it has a value to hand back.
        Fixture.edt(() -> {
            new ProjectFacade(project, manager).modifyMolecule(List.of(new HydrogensModification(project, ethanol, carbon, 1),
                    new HydrogensModification(project, ethanol, oxygen, 1)), "add hydrogens");
            return null;
        });
        Fixture.flush();
        Atom carbonH = hydrogenOf(ethanol, carbon);
        Atom oxygenH = hydrogenOf(ethanol, oxygen);
        // While all hydrogens show, mousing over each hydrogen's position finds that same atom.
        assertSame(carbonH, atomAt(editor, carbonH));
        assertSame(oxygenH, atomAt(editor, oxygenH));

        Container view = Fixture.edt(editor::getEditorView);
        Fixture.edt(() -> Fixture.button(view, "Show only polar hydrogens").doClick());
        // In polar-only mode the carbon's hydrogen is no longer picked, but the oxygen's still is.
        assertNotSame(carbonH, atomAt(editor, carbonH));
        assertSame(oxygenH, atomAt(editor, oxygenH));
        Fixture.edt(() -> Fixture.button(view, "Hide all hydrogens").doClick());
        assertNotSame(oxygenH, atomAt(editor, oxygenH));
        Fixture.select(editor, ethanol);
        String properties = Fixture.edt(() -> Fixture.find(view, JTextPane.class, p -> true).getText());
        // With hydrogens hidden, the properties pane reports 3 atoms for the selected ligand.
        assertTrue(properties.contains("Atoms: 3"), properties);
    }

    /** Clicks the item of the main frame's View menu, which acts on the current editor. */
    private static void viewMenu(WorkbenchManager manager, String item) {
        Fixture.edt(() -> {
            JMenu menu = Fixture.find(manager.getMainFrame().getJMenuBar(), JMenu.class, m -> "View".equals(m.getText()));
            Fixture.find(menu.getPopupMenu(), JMenuItem.class, i -> item.equals(i.getText())).doClick();
        });
    }

    private static Atom hydrogenOf(Molecule molecule, Atom atom) {
        // Takes the first hydrogen neighbour, and get() fails if the atom has none.
        return Fixture.edt(() -> molecule.getNeighboursCached(atom).stream().filter(Atom::isH).findFirst().get());
    }

    /** The atom the viewer finds under the mouse when it rests on the atom's place. */
    private static Atom atomAt(ProjectEditor editor, Atom atom) {
        return Fixture.edt(() -> {
            StructureViewer viewer = editor.getStructureViewer();
            // The atom's position is projected to a screen point, and a button-less MOUSE_MOVED
            // event there makes the viewer update its mouseover object.
            Point point = viewer.toScreen(atom.getPosition());
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                    point.x, point.y, 0, false, MouseEvent.NOBUTTON));
            IntersectionInfo hit = viewer.getMouseoverObject();
            // Returns null when nothing is hit; otherwise the hit's focusable is cast to
            // SelectableAtom.
            return hit == null ? null : ((SelectableAtom) hit.getFocusable()).getAtom();
        });
    }

    private static VisualizationSettings settings(ProjectEditor editor) {
        // This is the live settings object of the viewer's 3D context, so later changes show up in
        // it.
        return Fixture.edt(() -> editor.getStructureViewer().getContext3D().getSettings());
    }

    private static Color toColor(VisualizationSettings settings) {
        // The background is stored as a Vector3 and converted to a Color for comparison.
        return Fixture.edt(() -> Vector3.toColor(settings.getBackgroundColor()));
    }

    /** The widget of the type in the row of the label. */
    private static <C extends Component> C beside(Container root, String label, Class<C> type) {
        // The label is found by its exact text, and then the first component of the type under the
        // label's parent, so both must share that parent.
        JLabel found = Fixture.find(root, JLabel.class, l -> label.equals(l.getText()));
        return Fixture.find(found.getParent(), type, c -> true);
    }

    /** The title button of an actions panel group. */
    private static AbstractButton group(Container root, String title) {
        // Titles are matched by suffix, and a FlippingTitleComponent parent marks the group's
        // title button apart from other buttons.
        return Fixture.find(root, AbstractButton.class, b -> b.getText() != null && b.getText().endsWith(title)
                && b.getParent() instanceof FlippingTitleComponent);
    }

    private static boolean isOpen(Container root, String title) {
        return Fixture.edt(() -> ((FlippingTitleComponent) group(root, title).getParent()).isOpen());
    }

    /** Clicks the background swatch and picks the colour in the chooser. */
    private static void pickBackground(Container root, Color color) {
        // The first ColorPickerLabel in the container is taken as the background swatch.
        ColorPickerLabel swatch = Fixture.edt(() -> Fixture.find(root, ColorPickerLabel.class, l -> true));
        // The click is posted with invokeLater so this thread stays free to find the chooser
        // dialog. It is a single BUTTON1 click at (5, 5) inside the swatch.
        SwingUtilities.invokeLater(() -> swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        JDialog dialog = Fixture.dialog("Select Background Color");
        Fixture.edt(() -> Fixture.find(dialog, JColorChooser.class, c -> true).setColor(color));
        Fixture.press(dialog, "OK");
        Fixture.flush();
    }
}
