// Stand-in for the host workbench: an atom as selected in the viewer, with its molecule and, for
// a guest (overlay) molecule, the object owning it.
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.math.Vector3;

import java.util.Objects;

public class SelectableAtom implements Focusable {
    private final Atom atom;
    private final Molecule molecule;
    private final ClcObject guestOwner;

    public SelectableAtom(Atom atom, Molecule molecule) {
        this(atom, molecule, null);
    }

    /** An atom of a guest molecule owned by guestOwner (e.g. a MoleculeTable). */
    public SelectableAtom(Atom atom, Molecule molecule, ClcObject guestOwner) {
        this.atom = atom;
        this.molecule = molecule;
        this.guestOwner = guestOwner;
    }

    public Vector3 getPosition() {
        return atom.getPosition();
    }

    public boolean isGuestSelection() {
        return guestOwner != null;
    }

    /** The owner of a guest molecule's atom; null otherwise. */
    public ClcObject getOwner() {
        return guestOwner;
    }

    public Molecule getMolecule() {
        return molecule;
    }

    public Atom getAtom() {
        return atom;
    }

    public boolean equals(Object other) {
        return other instanceof SelectableAtom && ((SelectableAtom) other).atom == atom
                && ((SelectableAtom) other).molecule == molecule && ((SelectableAtom) other).guestOwner == guestOwner;
    }

    public int hashCode() {
        return Objects.hash(System.identityHashCode(atom), System.identityHashCode(molecule));
    }
}
