// Stand-in for the host workbench: an amino acid residue of a protein chain.
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Residue {
    private static final List<String> BACKBONE = List.of("N", "CA", "C", "O");
    private final String name;
    private final int number;
    private final String insertionCode;
    final List<Atom> atoms = new ArrayList<Atom>();
    BaseChain parent;

    /** name: three-letter code; number and insertion code ("" for none) as in the PDB file. */
    public Residue(String name, int number, String insertionCode) {
        this.name = name;
        this.number = number;
        this.insertionCode = insertionCode;
    }

    public String getName() {
        return name;
    }

    public List<Atom> getAtoms() {
        return Collections.unmodifiableList(atoms);
    }

    /** Adds the atom to the residue only; the caller also adds it to the molecule. */
    public void addAtom(Atom atom) {
        atom.residue = this;
        atoms.add(atom);
    }

    List<String> backboneNames() {
        return BACKBONE;
    }

    public List<Atom> getBackboneAtoms() {
        List<Atom> backbone = new ArrayList<Atom>();
        for (Atom atom : atoms) {
            if (backboneNames().contains(atom.getAtomName())) {
                backbone.add(atom);
            }
        }
        return backbone;
    }

    public Atom getBackboneCA() {
        for (Atom atom : atoms) {
            if (atom.getAtomName().equals("CA")) {
                return atom;
            }
        }
        return null;
    }

    public int getSequenceIdentifier() {
        return number;
    }

    public Object getInsertionCode() {
        return insertionCode;
    }

    public Chain getParentChain() {
        return parent instanceof Chain ? (Chain) parent : null;
    }

    Residue createEmpty() {
        return new Residue(name, number, insertionCode);
    }

    String getLocationName() {
        return (parent == null ? "" : "Chain " + parent.getIdentifier() + " ") + this;
    }

    public String toString() {
        return name + " " + number + insertionCode;
    }
}
