// Stand-in for the host workbench: a bond between two atoms of a molecule.
package com.zalvevio.api.structure.base.datatypes;

import java.util.List;

public class Bond {
    /** The orders a user may set. */
    public static final List<Bond.BondType> USER_BOND_TYPES = List.of(BondType.SINGLE, BondType.DOUBLE, BondType.TRIPLE);
    private final Atom atom1;
    private final Atom atom2;
    private BondType bondType;

    public Bond(Atom atom1, Atom atom2, BondType bondType) {
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.bondType = bondType;
    }

    public Atom getAtom1() {
        return atom1;
    }

    public Atom getAtom2() {
        return atom2;
    }

    public Bond.BondType getBondType() {
        return bondType;
    }

    public void setBondType(BondType bondType) {
        this.bondType = bondType;
    }

    Atom getOther(Atom atom) {
        return atom == atom1 ? atom2 : atom1;
    }

    public enum BondType {
        SINGLE("Single"), DOUBLE("Double"), TRIPLE("Triple"), AROMATIC("Aromatic");

        private final String displayString;

        BondType(String displayString) {
            this.displayString = displayString;
        }

        public String getDisplayString() {
            return displayString;
        }

        public String toString() {
            return displayString;
        }
    }
}
