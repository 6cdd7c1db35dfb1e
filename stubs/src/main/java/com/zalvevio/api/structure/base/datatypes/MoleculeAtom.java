// Stand-in for the host workbench: an atom together with the molecule holding it.
package com.zalvevio.api.structure.base.datatypes;

public class MoleculeAtom {
    private final Molecule molecule;
    private final Atom atom;

    public MoleculeAtom(Molecule molecule, Atom atom) {
        this.molecule = molecule;
        this.atom = atom;
    }

    public Atom getAtom() {
        return atom;
    }

    public Molecule getMolecule() {
        return molecule;
    }
}
