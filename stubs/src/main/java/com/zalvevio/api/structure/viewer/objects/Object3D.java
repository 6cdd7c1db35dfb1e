// Stand-in for the host 3D viewer: a drawn object, the atoms (with their molecules) that show one project item.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.math.BoundingBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Object3D {
    private final ProjectItem item;
    private final String name;
    private final List<Atom> atoms = new ArrayList<Atom>();
    private final Map<Atom, Molecule> molecules = new IdentityHashMap<Atom, Molecule>();

    public Object3D(ProjectItem item, String name, List<MoleculeAtom> atoms) {
        this.item = item;
        this.name = name;
        for (MoleculeAtom atom : atoms) {
            this.atoms.add(atom.getAtom());
            molecules.put(atom.getAtom(), atom.getMolecule());
        }
    }

    /** The project item this object shows (null for the selection object). */
    public ProjectItem getProjectItem() {
        return item;
    }

    /** The atoms shown, hidden hydrogens left out. */
    public List<Atom> getAtoms() {
        return Collections.unmodifiableList(atoms);
    }

    public Molecule getMoleculeForAtom(Atom atom) {
        return molecules.get(atom);
    }

    /** The box around the object's atoms; the flag is not used by this stand-in. */
    public BoundingBox getBoundingBox(boolean includeHidden) {
        BoundingBox box = new BoundingBox();
        for (Atom atom : atoms) {
            box.expandBoundingBox(atom.getPosition());
        }
        return box;
    }

    public String toString() {
        return name;
    }

    public enum QuickStyle {
        BALL_AND_STICK, WIREFRAME, BACKBONE;
    }
}
