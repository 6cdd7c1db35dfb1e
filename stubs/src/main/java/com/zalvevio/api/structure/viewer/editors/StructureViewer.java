// Stand-in for the host 3D viewer: a plain Swing component (not OpenGL) that draws each shown atom as a dot in an
// orthographic projection, and holds the camera, selection, item states and settings that the plug-in reads and writes.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.viewer.events.SelectionChangedEvent;
import com.zalvevio.api.structure.viewer.objects.IntersectionInfo;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class StructureViewer extends JComponent implements StructureViewerSettingsProvider {
    private static final int PICK_RADIUS = 5;
    private static final Set<String> BACKBONE_ATOMS = Set.of("CA", "P");

    private final Assembler assembler = new Assembler(this);
    private final World world = new World(this);
    private final Context3D context = new Context3D();
    final List<ProjectItemState> itemStates = new ArrayList<ProjectItemState>();
    private final List<SelectableAtom> selection = new ArrayList<SelectableAtom>();
    private StatusManager statusManager;
    private ProjectTreeActionHandler actionHandler;
    private PropertyDisplayer propertyDisplayer;

    // Camera: an atom at p is drawn at rotation * (p - pivot) + translation, times scale pixels per angstrom.
    private Vector3 pivot;
    private Vector3 translation;
    private double[] rotation = identity();
    private double scale;
    private double fitRadius = -1; // > 0 while a fit waits for the component to get a size

    private boolean drawingEnabled = true;
    private boolean popupsAllowed;
    private int busy;
    private Point mouse;

    public static StructureViewer createStructureViewerCanvas() {
        return new StructureViewer();
    }

    protected StructureViewer() {
        setPreferredSize(new Dimension(500, 400));
        setOpaque(true);
        setFocusable(true);
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
        addMouseWheelListener(handler);
    }

    public void setStatusManager(StatusManager statusManager) {
        this.statusManager = statusManager;
    }

    public Assembler getAssembler() {
        return assembler;
    }

    public World getWorld() {
        return world;
    }

    public Context3D getContext3D() {
        return context;
    }

    // --- camera

    /** Fits the view to everything shown. */
    public void fitToScreen() {
        fitToScreen(1.0);
    }

    public void fitToScreen(BoundingBox box) {
        fit(box, 1.0);
    }

    /** Fits the view to everything shown, zoomed in by the factor. */
    public void fitToScreen(double factor) {
        BoundingBox box = new BoundingBox();
        for (Dot dot : dots(false)) {
            box.expandBoundingBox(dot.atom.getPosition());
        }
        fit(box, factor);
    }

    private void fit(BoundingBox box, double factor) {
        if (box == null || !box.isValid()) {
            return;
        }
        double[] min = box.getMin().asDoubleArray();
        double[] max = box.getMax().asDoubleArray();
        pivot = new Vector3((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
        translation = new Vector3(0, 0, 0);
        fitRadius = Math.max(length(sub(max, min)) / 2, 3.0) / factor;
        cameraReady();
        repaint();
    }

    /** Sets the scale of a waiting fit once the size is known; false while nothing can be drawn. */
    private boolean cameraReady() {
        if (pivot == null) {
            fitToScreen(1.0);
        }
        if (fitRadius > 0 && getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(getWidth(), getHeight()) / (2.2 * fitRadius);
            fitRadius = -1;
        }
        return pivot != null && scale > 0;
    }

    public void setCamera(Vector3 pivot, Vector3 translation, MutableMatrix4 rotation, double scale) {
        if (pivot == null || translation == null || rotation == null || scale <= 0) {
            this.pivot = null;
            this.rotation = identity();
            this.scale = 0;
        } else {
            double[] m = rotation.asDoubleArray();
            this.pivot = pivot;
            this.translation = translation;
            this.rotation = new double[] {m[0], m[1], m[2], m[4], m[5], m[6], m[8], m[9], m[10]};
            this.scale = scale;
            fitRadius = -1;
        }
        repaint();
    }

    public Vector3 getCameraPivot() {
        return pivot;
    }

    public Vector3 getCameraTranslation() {
        return translation;
    }

    public MutableMatrix4 getCameraRotation() {
        double[] r = rotation;
        return new MutableMatrix4(new double[] {r[0], r[1], r[2], 0, r[3], r[4], r[5], 0, r[6], r[7], r[8], 0, 0, 0, 0, 1});
    }

    public double getScale() {
        return scale;
    }

    /** Where a point is drawn in the component, null while there is no camera. */
    public Point toScreen(Vector3 position) {
        if (!cameraReady()) {
            return null;
        }
        double[] v = view(position);
        return new Point((int) Math.round(v[0]), (int) Math.round(v[1]));
    }

    private double[] view(Vector3 position) {
        double[] p = sub(position.asDoubleArray(), pivot.asDoubleArray());
        double[] t = translation.asDoubleArray();
        double[] r = rotation;
        return new double[] {
            getWidth() / 2.0 + (r[0] * p[0] + r[1] * p[1] + r[2] * p[2] + t[0]) * scale,
            getHeight() / 2.0 - (r[3] * p[0] + r[4] * p[1] + r[5] * p[2] + t[1]) * scale,
            r[6] * p[0] + r[7] * p[1] + r[8] * p[2]};
    }

    private void rotate(int dx, int dy) {
        double a = dx * 0.01;
        double b = dy * 0.01;
        double[] aroundY = {Math.cos(a), 0, Math.sin(a), 0, 1, 0, -Math.sin(a), 0, Math.cos(a)};
        double[] aroundX = {1, 0, 0, 0, Math.cos(b), -Math.sin(b), 0, Math.sin(b), Math.cos(b)};
        rotation = multiply(aroundX, multiply(aroundY, rotation));
        repaint();
    }

    // --- item states

    public String getVisualizationID() {
        return assembler.getProject() == null ? null : assembler.getProject().getVisualizationID().toString();
    }

    public List<ProjectItemState> getProjectItemState() {
        return new ArrayList<ProjectItemState>(itemStates);
    }

    /** Replaces the states of the items with the same visualization id. */
    public void setProjectItemState(List<ProjectItemState> states) {
        Map<Integer, ProjectItemState> byId = new HashMap<Integer, ProjectItemState>();
        for (ProjectItemState state : states) {
            byId.put(state.getVisualizationID(), state);
        }
        for (int i = 0; i < itemStates.size(); i++) {
            ProjectItemState state = byId.get(itemStates.get(i).getVisualizationID());
            if (state != null) {
                itemStates.set(i, state);
            }
        }
        repaint();
    }

    /** Default item states, no selection, the camera fitted to everything. */
    public void resetToDefault() {
        itemStates.clear();
        for (Object3D object : world.objects) {
            itemStates.add(Assembler.defaultState(object.getProjectItem()));
        }
        setCamera(null, null, null, 0);
        clearSelection(true);
    }

    // --- selection

    /** Empties the selection; notify tells the listeners and the property displayer. */
    public void clearSelection(boolean notify) {
        selection.clear();
        if (notify) {
            selectionChanged();
        }
        repaint();
    }

    public void addToSelection(Collection<SelectableAtom> atoms) {
        Set<Atom> selected = selectedAtoms();
        for (SelectableAtom atom : atoms) {
            if (selected.add(atom.getAtom())) {
                selection.add(atom);
            }
        }
        selectionChanged();
    }

    public List<SelectableAtom> getCurrentSelection() {
        return Collections.unmodifiableList(selection);
    }

    /** Drops selected atoms that are no longer shown. */
    void retainSelection() {
        if (selection.removeIf(atom -> !world.contains(atom.getAtom()))) {
            selectionChanged();
        }
    }

    private Set<Atom> selectedAtoms() {
        Set<Atom> atoms = Collections.newSetFromMap(new IdentityHashMap<Atom, Boolean>());
        for (SelectableAtom atom : selection) {
            atoms.add(atom.getAtom());
        }
        return atoms;
    }

    private void selectionChanged() {
        repaint();
        assembler.changed(new SelectionChangedEvent());
        if (statusManager != null && !selection.isEmpty()) {
            statusManager.showStatus(selection.size() + (selection.size() == 1 ? " atom" : " atoms") + " selected");
        }
        if (propertyDisplayer == null) {
            return;
        }
        List<double[]> p = new ArrayList<double[]>();
        StringBuilder names = new StringBuilder();
        for (SelectableAtom atom : selection) {
            p.add(atom.getAtom().getPosition().asDoubleArray());
            names.append(names.length() == 0 ? "" : " - ").append(atom.getAtom().getAtomName());
        }
        switch (selection.size()) {
            case 1:
                propertyDisplayer.display("Atom " + selection.get(0).getAtom().getAtomName(), details(selection.get(0)));
                break;
            case 2:
                propertyDisplayer.display("Distance", String.format("%.2f &Aring; (%s)", length(sub(p.get(0), p.get(1))), names));
                break;
            case 3:
                propertyDisplayer.display("Angle", String.format("%.1f&deg; (%s)", angle(sub(p.get(0), p.get(1)), sub(p.get(2), p.get(1))), names));
                break;
            case 4:
                propertyDisplayer.display("Dihedral angle", String.format("%.1f&deg; (%s)", dihedral(p), names));
                break;
            default:
                propertyDisplayer.clear();
        }
    }

    private static String details(SelectableAtom selected) {
        Atom atom = selected.getAtom();
        Molecule molecule = selected.getMolecule();
        double[] p = atom.getPosition().asDoubleArray();
        StringBuilder text = new StringBuilder();
        text.append("Element: ").append(atom.getElement()).append("<br>");
        text.append("Molecule: ").append(molecule == null ? "" : molecule.getName()).append("<br>");
        Residue residue = molecule instanceof Protein ? ((Protein) molecule).getResidueForAtomCached(atom) : null;
        if (residue != null) {
            text.append("Residue: ").append(residue.getSequenceIdentifier()).append(" in chain ")
                    .append(residue.getParentChain().getIdentifier()).append("<br>");
        }
        return text.append(String.format("Position: (%.3f, %.3f, %.3f)", p[0], p[1], p[2])).toString();
    }

    // --- drawing

    public void setDirty() {
        repaint();
    }

    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
        repaint();
    }

    public void setBusy() {
        busy++;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void unsetBusy() {
        busy = Math.max(0, busy - 1);
        if (busy == 0) {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    protected void paintComponent(Graphics g) {
        draw((Graphics2D) g);
    }

    /** A picture of the current view, the component's size, drawn as on screen. */
    public BufferedImage getImage() {
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        draw(g);
        g.dispose();
        return image;
    }

    private void draw(Graphics2D g) {
        Vector3 background = context.getSettings().getBackgroundColor();
        g.setColor(background == null ? Color.BLACK : Vector3.toColor(background));
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!drawingEnabled) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Set<Atom> selected = selectedAtoms();
        for (Dot dot : dots(true)) {
            int x = (int) Math.round(dot.x);
            int y = (int) Math.round(dot.y);
            g.setColor(dot.color);
            g.fillOval(x - dot.size / 2, y - dot.size / 2, dot.size, dot.size);
            if (selected.contains(dot.atom)) {
                g.setColor(Color.YELLOW);
                g.drawOval(x - 5, y - 5, 10, 10);
            }
        }
    }

    /** A drawn atom. */
    private static final class Dot {
        Object3D object;
        Atom atom;
        Color color;
        int size;
        double x, y, z;
    }

    /** The shown atoms of the visible items and the guests, back to front (projected only when project is true). */
    private List<Dot> dots(boolean project) {
        List<Dot> dots = new ArrayList<Dot>();
        if (project && !cameraReady()) {
            return dots;
        }
        Map<Integer, ProjectItemState> states = new HashMap<Integer, ProjectItemState>();
        for (ProjectItemState state : itemStates) {
            states.put(state.getVisualizationID(), state);
        }
        for (Object3D object : world.allObjects()) {
            Set<Object3D.QuickStyle> styles = EnumSet.of(Object3D.QuickStyle.BALL_AND_STICK);
            ColorScheme scheme = ColorScheme.ELEMENT;
            if (!(object instanceof Molecule3D && ((Molecule3D) object).isGuestObject())) {
                ProjectItemState state = states.get(object.getProjectItem().getVisualizationID());
                if (state == null || !state.isVisible() || state.getQuickStyles().isEmpty()) {
                    continue;
                }
                styles = state.getQuickStyles();
                scheme = state.getAtomColor() != null ? state.getAtomColor() : ColorScheme.ELEMENT;
            }
            boolean backboneOnly = styles.size() == 1 && styles.contains(Object3D.QuickStyle.BACKBONE);
            for (Atom atom : object.getAtoms()) {
                if (backboneOnly && !BACKBONE_ATOMS.contains(atom.getAtomName().trim())) {
                    continue;
                }
                Dot dot = new Dot();
                dot.object = object;
                dot.atom = atom;
                dot.color = scheme.colorFor(atom.getElement());
                dot.size = styles.contains(Object3D.QuickStyle.BALL_AND_STICK) ? 7 : backboneOnly ? 5 : 4;
                if (project) {
                    double[] v = view(atom.getPosition());
                    dot.x = v[0];
                    dot.y = v[1];
                    dot.z = v[2];
                }
                dots.add(dot);
            }
        }
        dots.sort(Comparator.comparingDouble(dot -> dot.z));
        return dots;
    }

    // --- mouse

    /** The atom drawn nearest the mouse, within a few pixels, or null. */
    public IntersectionInfo getMouseoverObject() {
        if (mouse == null) {
            return null;
        }
        Dot best = null;
        double bestDistance = PICK_RADIUS * PICK_RADIUS;
        for (Dot dot : dots(true)) {
            double dx = dot.x - mouse.x;
            double dy = dot.y - mouse.y;
            if (dx * dx + dy * dy <= bestDistance) {
                best = dot;
                bestDistance = dx * dx + dy * dy;
            }
        }
        if (best == null) {
            return null;
        }
        Molecule molecule = best.object.getMoleculeForAtom(best.atom);
        if (best.object instanceof Molecule3D && ((Molecule3D) best.object).isGuestObject()) {
            return new IntersectionInfo(new SelectableAtom(best.atom, molecule, ((Molecule3D) best.object).getGuestOwner()));
        }
        return new IntersectionInfo(new SelectableAtom(best.atom, molecule));
    }

    public void setPopupsAllowed(boolean allowed) {
        popupsAllowed = allowed;
    }

    public boolean allowPopup() {
        return popupsAllowed;
    }

    private class MouseHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            mouse = e.getPoint();
            popupsAllowed = false;
            requestFocusInWindow();
        }

        public void mouseReleased(MouseEvent e) {
            mouse = e.getPoint();
        }

        public void mouseMoved(MouseEvent e) {
            mouse = e.getPoint();
        }

        /** Dragging with the left button turns the view; any drag cancels a popup. */
        public void mouseDragged(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e) && mouse != null) {
                rotate(e.getX() - mouse.x, e.getY() - mouse.y);
            }
            popupsAllowed = false;
            mouse = e.getPoint();
        }

        /** A click on an atom selects it (with shift: adds it); a click elsewhere clears the selection. */
        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            mouse = e.getPoint();
            IntersectionInfo hit = getMouseoverObject();
            if (!e.isShiftDown()) {
                clearSelection(hit == null);
            }
            if (hit != null) {
                addToSelection(Collections.singletonList((SelectableAtom) hit.getFocusable()));
            }
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            if (scale > 0) {
                scale *= Math.pow(1.1, -e.getPreciseWheelRotation());
                repaint();
            }
        }
    }

    // --- wiring and clean-up

    /** The viewer's actions go to the project tree's handler once set (this viewer has no actions of its own). */
    public void setActionHandler(ProjectTreeActionHandler handler) {
        actionHandler = handler;
    }

    public void setPropertyDisplayer(PropertyDisplayer displayer) {
        propertyDisplayer = displayer;
    }

    public void cleanup() {
        assembler.cleanup();
        world.objects.clear();
        world.guestCategories.clear();
        selection.clear();
        itemStates.clear();
        propertyDisplayer = null;
        actionHandler = null;
        statusManager = null;
    }

    public interface StatusManager {
        void showStatus(String status);
    }

    // --- vector helpers on double[3] and row-major 3x3 matrices

    private static double[] identity() {
        return new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1};
    }

    private static double[] multiply(double[] a, double[] b) {
        double[] c = new double[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                c[3 * i + j] = a[3 * i] * b[j] + a[3 * i + 1] * b[3 + j] + a[3 * i + 2] * b[6 + j];
            }
        }
        return c;
    }

    private static double[] sub(double[] a, double[] b) {
        return new double[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static double length(double[] a) {
        return Math.sqrt(dot(a, a));
    }

    private static double angle(double[] a, double[] b) {
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, dot(a, b) / (length(a) * length(b))))));
    }

    /** The dihedral angle of four points (IUPAC sign), degrees. */
    private static double dihedral(List<double[]> p) {
        double[] b1 = sub(p.get(1), p.get(0));
        double[] b2 = sub(p.get(2), p.get(1));
        double[] b3 = sub(p.get(3), p.get(2));
        double[] n1 = cross(b1, b2);
        double[] n2 = cross(b2, b3);
        return Math.toDegrees(Math.atan2(length(b2) * dot(b1, n2), dot(n1, n2)));
    }
}
