// Stand-in for the host 3D viewer: a drawn atom group of the project.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;

import java.util.List;

public class AtomGroup3D extends Object3D {
    private final AtomGroup group;
    private final Molecule3D molecule3D;

    public AtomGroup3D(AtomGroup group, List<MoleculeAtom> atoms) {
        super(group, group.getDisplayName(), atoms);
        this.group = group;
        this.molecule3D = new Molecule3D(group, group.getDisplayName(),
                atoms.isEmpty() ? null : atoms.get(0).getMolecule(), atoms, null);
    }

    /** The group's atoms as one molecule object (getMoleculeForAtom gives each atom's own molecule). */
    public Molecule3D getMolecule3D() {
        return molecule3D;
    }

    public AtomGroup getSelection() {
        return group;
    }
}
