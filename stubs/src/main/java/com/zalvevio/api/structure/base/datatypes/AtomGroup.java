// Stand-in for the host workbench: a named group of atoms of a project's molecules.
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AtomGroup extends BaseProjectItem implements ProjectItem {
    private final List<MoleculeAtom> atoms;
    private final String name;

    public AtomGroup(List<MoleculeAtom> atoms, String name) {
        this.atoms = new ArrayList<MoleculeAtom>(atoms);
        this.name = name;
    }

    public List<MoleculeAtom> getMoleculeAtomList() {
        return atoms;
    }

    public String getDisplayName() {
        return name;
    }

    AtomGroup copy(Map<Object, Object> map) {
        List<MoleculeAtom> copies = new ArrayList<MoleculeAtom>();
        for (MoleculeAtom atom : atoms) {
            copies.add(new MoleculeAtom((Molecule) map.get(atom.getMolecule()), (Atom) map.get(atom.getAtom())));
        }
        AtomGroup copy = new AtomGroup(copies, name);
        copy.visualizationID = visualizationID;
        return copy;
    }
}
