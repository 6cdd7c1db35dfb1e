// Stand-in for the host workbench: sets the order of a bond.
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Bond;
import com.zalvevio.api.structure.base.datatypes.Molecule;

public class BondOrderModification extends MoleculeModification {
    private final Bond bond;
    private final Bond.BondType type;

    public BondOrderModification(ClcObject owner, Molecule molecule, Bond bond, Bond.BondType type) {
        super(owner, molecule);
        this.bond = bond;
        this.type = type;
    }

    void apply() {
        bond.setBondType(type);
    }

    Atom changedAtom() {
        return bond.getAtom1();
    }
}
