// Stand-in for the host 3D viewer: builds the viewer's objects from a project and keeps them up to date.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.WorkingVolume;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedEvent;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedListener;
import com.zalvevio.api.structure.viewer.objects.AtomGroup3D;
import com.zalvevio.api.structure.viewer.objects.BindingSiteSetup3D;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.NucleicAcidChain;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class Assembler implements ProjectChangedListener {
    private final StructureViewer viewer;
    private final EventManager<Object> listeners = new EventManager<Object>();
    private Project project;

    Assembler(StructureViewer viewer) {
        this.viewer = viewer;
    }

    Project getProject() {
        return project;
    }

    public static List<ProjectItemState> getDefaultProjectItemStates(Project project) {
        return getDefaultProjectItemStates(project, project.getWaterMolecules());
    }

    /** One default state per project item (see items), with the given water molecules as the waters. */
    public static List<ProjectItemState> getDefaultProjectItemStates(Project project, List waters) {
        List<ProjectItemState> states = new ArrayList<ProjectItemState>();
        for (ProjectItem item : items(project, waters)) {
            states.add(defaultState(item));
        }
        return states;
    }

    static ProjectItemState defaultState(ProjectItem item) {
        boolean large = item instanceof Chain || item instanceof NucleicChain || item instanceof BindingSiteSetup;
        return new ProjectItemState(item.getVisualizationID(), true,
                EnumSet.of(large ? Object3D.QuickStyle.WIREFRAME : Object3D.QuickStyle.BALL_AND_STICK)).setAtomColor(ColorScheme.ELEMENT);
    }

    /**
     * The project's items in display order: protein chains, nucleic acid chains, the other molecules
     * (ligands, cofactors, poses, the rest), the waters, the atom groups and the binding site.
     */
    static List<ProjectItem> items(Project project, List<?> waters) {
        List<ProjectItem> items = new ArrayList<ProjectItem>();
        Set<Object> placed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Protein protein : project.getProteins()) {
            placed.add(protein);
            items.addAll(protein.getChains());
        }
        for (NucleicAcid acid : project.getNucleicAcids()) {
            placed.add(acid);
            items.addAll(acid.getChains());
        }
        placed.addAll(project.getWaterMolecules());
        placed.addAll(waters);
        List<Object> others = new ArrayList<Object>(project.getLigands());
        others.addAll(project.getCofactors());
        others.addAll(project.getPoses());
        others.addAll(project.getMolecules());
        for (Object molecule : others) {
            if (placed.add(molecule)) {
                items.add((Molecule) molecule);
            }
        }
        for (Object water : waters) {
            items.add((Molecule) water);
        }
        items.addAll(project.getAtomGroups());
        if (project.hasBindingSiteSetup()) {
            items.add(project.getBindingSiteSetup());
        }
        return items;
    }

    public void addObjectChangedListener(EventListener<Object> listener) {
        listeners.addListener(listener);
    }

    public void addMoleculeToGuestCategory(ClcObject owner, Molecule molecule, String categoryName, boolean showHydrogens, boolean showPolarHydrogens) {
        Category category = viewer.getWorld().getGuestCategory(categoryName, true);
        category.getObjects().add(new Molecule3D(molecule, molecule.getName(), molecule,
                shown(atoms(molecule, molecule.getAtoms()), showHydrogens, showPolarHydrogens), owner));
        changed(category);
    }

    public void removeMoleculeFromGuestCategory(Molecule molecule, String categoryName) {
        Category category = viewer.getWorld().getGuestCategory(categoryName, false);
        if (category != null && category.getObjects().removeIf(object -> object.getMolecule() == molecule)) {
            viewer.retainSelection();
            changed(category);
        }
    }

    /** Makes the category the current one; the project tree shows it opened. */
    public void selectGuestCategory(String categoryName) {
        viewer.getWorld().selectedGuestCategory = categoryName;
        changed(categoryName);
    }

    public void setProject(Project project) {
        if (project == this.project) {
            return;
        }
        if (this.project != null) {
            this.project.removeProjectChangedListener(this);
        }
        this.project = project;
        if (project != null) {
            project.addProjectChangedListener(this);
        }
        rebuild();
        changed(project);
    }

    /** A newly shown project starts with default item states, no selection and a fitted camera. */
    public void newProjectLoaded(Project project) {
        setProject(project);
        viewer.resetToDefault();
    }

    /** Rebuilds the objects (and tells the listeners) when the project's contents change. */
    public void projectChanged(final ProjectChangedEvent event) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> projectChanged(event));
            return;
        }
        if (project != null) {
            rebuild();
            changed(event);
        }
    }

    void changed(Object event) {
        listeners.emit(event);
        viewer.repaint();
    }

    void cleanup() {
        setProject(null);
        listeners.clear();
    }

    /** Builds one object per project item; item states are kept by id, new items get default states. */
    void rebuild() {
        World world = viewer.getWorld();
        world.objects.clear();
        Map<Integer, ProjectItemState> old = new HashMap<Integer, ProjectItemState>();
        for (ProjectItemState state : viewer.itemStates) {
            old.put(state.getVisualizationID(), state);
        }
        viewer.itemStates.clear();
        if (project != null) {
            VisualizationSettings settings = viewer.getContext3D().getSettings();
            for (ProjectItem item : items(project, project.getWaterMolecules())) {
                world.objects.add(create(item, settings.isShowAllHydrogens(), settings.isShowPolarHydrogens()));
                ProjectItemState state = old.get(item.getVisualizationID());
                viewer.itemStates.add(state != null ? state : defaultState(item));
            }
        }
        viewer.retainSelection();
        viewer.repaint();
    }

    private Object3D create(ProjectItem item, boolean allH, boolean polarH) {
        if (item instanceof Chain) {
            Chain chain = (Chain) item;
            return new ProteinChain3D(chain, "Chain " + chain.getIdentifier(), shown(atoms(chain.getParent(), residueAtoms(chain.getResidues())), allH, polarH));
        }
        if (item instanceof NucleicChain) {
            NucleicChain chain = (NucleicChain) item;
            String name = chain.getName() != null ? chain.getName() : "Chain " + chain.getIdentifier();
            return new NucleicAcidChain(chain, name, shown(atoms(chain.getParent(), residueAtoms(chain.getResidues())), allH, polarH));
        }
        if (item instanceof AtomGroup) {
            return new AtomGroup3D((AtomGroup) item, shown(((AtomGroup) item).getMoleculeAtomList(), allH, polarH));
        }
        if (item instanceof BindingSiteSetup) {
            return new BindingSiteSetup3D((BindingSiteSetup) item, shown(insideVolume(((BindingSiteSetup) item).getDockingVolume()), allH, polarH));
        }
        Molecule molecule = (Molecule) item;
        String name = molecule.getName() != null ? molecule.getName() : "Molecule";
        return new Molecule3D(molecule, name, molecule, shown(atoms(molecule, molecule.getAtoms()), allH, polarH), null);
    }

    private static List<Atom> residueAtoms(List<? extends Residue> residues) {
        List<Atom> atoms = new ArrayList<Atom>();
        for (Residue residue : residues) {
            atoms.addAll(residue.getAtoms());
        }
        return atoms;
    }

    private static List<MoleculeAtom> atoms(Molecule molecule, Collection<Atom> atoms) {
        List<MoleculeAtom> result = new ArrayList<MoleculeAtom>();
        for (Atom atom : atoms) {
            result.add(new MoleculeAtom(molecule, atom));
        }
        return result;
    }

    /** The project's atoms inside the docking volume. */
    private List<MoleculeAtom> insideVolume(WorkingVolume volume) {
        List<MoleculeAtom> result = new ArrayList<MoleculeAtom>();
        if (volume == null) {
            return result;
        }
        for (Molecule molecule : project.getMolecules()) {
            for (Atom atom : molecule.getAtoms()) {
                if (atom.getPosition().subtractBy(volume.getCenter()).length() < volume.getRadius()) {
                    result.add(new MoleculeAtom(molecule, atom));
                }
            }
        }
        return result;
    }

    /** Leaves out the hydrogens not shown: all are shown, only polar ones (bonded to N, O or S), or none. */
    private static List<MoleculeAtom> shown(List<MoleculeAtom> atoms, boolean allH, boolean polarH) {
        List<MoleculeAtom> result = new ArrayList<MoleculeAtom>();
        for (MoleculeAtom atom : atoms) {
            if (!atom.getAtom().isH() || allH || polarH && isPolar(atom)) {
                result.add(atom);
            }
        }
        return result;
    }

    private static boolean isPolar(MoleculeAtom hydrogen) {
        for (Atom neighbour : hydrogen.getMolecule().getNeighboursCached(hydrogen.getAtom())) {
            if ("N".equals(neighbour.getElement()) || "O".equals(neighbour.getElement()) || "S".equals(neighbour.getElement())) {
                return true;
            }
        }
        return false;
    }
}
