// Stand-in for the host workbench: sets the number of hydrogen atoms bonded to an atom.
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class HydrogensModification extends MoleculeModification {
    private static final double BOND_LENGTH = 1.0;
    private final Atom atom;
    private final int count;

    public HydrogensModification(ClcObject owner, Molecule molecule, Atom atom, int count) {
        super(owner, molecule);
        this.atom = atom;
        this.count = count;
    }

    /** Removes the surplus hydrogens, or adds new ones in the directions farthest from the neighbours. */
    void apply() {
        List<Atom> hydrogens = molecule.getNeighboursCached(atom);
        hydrogens.removeIf(Atom::isHeavy);
        if (hydrogens.size() > count) {
            molecule.removeAtoms(hydrogens.subList(count, hydrogens.size()));
        }
        for (int i = hydrogens.size(); i < count; i++) {
            molecule.addHydrogen(atom, atom.getPosition().add(freeDirection().scale(BOND_LENGTH)));
        }
    }

    private Vector3 freeDirection() {
        List<Vector3> taken = new ArrayList<Vector3>();
        for (Atom neighbour : molecule.getNeighboursCached(atom)) {
            Vector3 d = neighbour.getPosition().subtractBy(atom.getPosition());
            taken.add(d.scale(1 / d.length()));
        }
        Vector3 best = null;
        double bestDistance = -1;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    Vector3 candidate = new Vector3(x, y, z).scale(1 / Math.sqrt(x * x + y * y + z * z));
                    double nearest = 2;
                    for (Vector3 t : taken) {
                        nearest = Math.min(nearest, candidate.distance(t));
                    }
                    if (nearest > bestDistance) {
                        best = candidate;
                        bestDistance = nearest;
                    }
                }
            }
        }
        return best;
    }

    Atom changedAtom() {
        return atom;
    }
}
