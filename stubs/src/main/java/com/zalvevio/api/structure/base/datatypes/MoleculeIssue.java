// Stand-in for the host workbench: an issue about some atoms of a molecule.
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoleculeIssue extends Issue {
    private final Molecule molecule;
    private final List<Atom> atoms;

    public MoleculeIssue(String category, String description, String location, Molecule molecule, List<Atom> atoms) {
        super(category, description, location);
        this.molecule = molecule;
        this.atoms = new ArrayList<Atom>(atoms);
    }

    public List<Atom> getAtoms() {
        return atoms;
    }

    public Molecule getMolecule() {
        return molecule;
    }

    Issue copy(Map<Object, Object> map) {
        List<Atom> copies = new ArrayList<Atom>();
        for (Atom atom : atoms) {
            copies.add((Atom) map.get(atom));
        }
        return new MoleculeIssue((String) getCategory(), (String) getDescription(), (String) getLocation(),
                (Molecule) map.get(molecule), copies);
    }
}
