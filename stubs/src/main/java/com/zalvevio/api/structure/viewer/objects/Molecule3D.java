// Stand-in for the host 3D viewer: a drawn molecule (or chain), possibly a guest shown for another object.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;

import java.util.List;

public class Molecule3D extends Object3D {
    private final Molecule molecule;
    private final ClcObject guestOwner;

    /** guestOwner is null for a molecule of the viewer's own project. */
    public Molecule3D(ProjectItem item, String name, Molecule molecule, List<MoleculeAtom> atoms, ClcObject guestOwner) {
        super(item, name, atoms);
        this.molecule = molecule;
        this.guestOwner = guestOwner;
    }

    public boolean isGuestObject() {
        return guestOwner != null;
    }

    public ClcObject getGuestOwner() {
        return guestOwner;
    }

    public Molecule getMolecule() {
        return molecule;
    }
}
