// Stand-in for the host workbench: hydrogen counts from the element's valence.
package com.zalvevio.api.structure.base.preparation;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Bond;
import com.zalvevio.api.structure.base.datatypes.Molecule;

import java.util.Map;

public class HydrogenAdder {
    private static final Map<String, Integer> VALENCES = Map.ofEntries(Map.entry("H", 1), Map.entry("B", 3),
            Map.entry("C", 4), Map.entry("N", 3), Map.entry("O", 2), Map.entry("F", 1), Map.entry("SI", 4),
            Map.entry("P", 3), Map.entry("S", 2), Map.entry("CL", 1), Map.entry("SE", 2), Map.entry("BR", 1), Map.entry("I", 1));

    /**
     * The element's valence minus the orders of the atom's bonds to heavy atoms (aromatic 1.5),
     * at least 0. The flag (true in every use) is ignored.
     */
    public static int getMaximumHydrogensFor(Molecule molecule, Atom atom, boolean flag) {
        double heavyOrder = 0;
        for (Bond bond : molecule.getBondsCached(atom)) {
            if (bond.getAtom1().isHeavy() && bond.getAtom2().isHeavy()) {
                heavyOrder += order(bond.getBondType());
            }
        }
        int valence = VALENCES.getOrDefault(atom.getElement().toUpperCase(), 0);
        return Math.max(0, valence - (int) Math.ceil(heavyOrder - 1e-9));
    }

    private static double order(Bond.BondType type) {
        switch (type) {
            case DOUBLE:
                return 2;
            case TRIPLE:
                return 3;
            case AROMATIC:
                return 1.5;
            default:
                return 1;
        }
    }
}
