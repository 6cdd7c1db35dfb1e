// Stand-in for the host workbench: sets the hybridization of an atom.
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.BasicAtomType;
import com.zalvevio.api.structure.base.datatypes.Molecule;

public class HybridizationModification extends MoleculeModification {
    private final Atom atom;
    private final BasicAtomType.HybridizationType type;

    public HybridizationModification(ClcObject owner, Molecule molecule, Atom atom, BasicAtomType.HybridizationType type) {
        super(owner, molecule);
        this.atom = atom;
        this.type = type;
    }

    void apply() {
        atom.setHybridization(type);
    }

    Atom changedAtom() {
        return atom;
    }
}
