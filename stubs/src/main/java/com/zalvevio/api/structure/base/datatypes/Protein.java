// Stand-in for the host workbench: a protein, holding its chains and their secondary structure.
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Protein extends Molecule {
    private final List<SecondaryStructureItem> secondaryStructure = new ArrayList<SecondaryStructureItem>();

    public Protein(String name) {
        super(name);
    }

    @SuppressWarnings("unchecked")
    public List<Chain> getChains() {
        return Collections.unmodifiableList((List<Chain>) (List<?>) chains);
    }

    public void addChain(Chain chain) {
        addChainItem(chain);
    }

    public Residue getResidueForAtomCached(Atom atom) {
        return atom.molecule == this ? atom.residue : null;
    }

    /** Live list of the helices and strands of all chains. */
    public List<SecondaryStructureItem> getSecondaryStructure() {
        return secondaryStructure;
    }

    void removeChain(BaseChain chain) {
        secondaryStructure.removeIf(item -> item.getFrom().parent == chain);
        super.removeChain(chain);
    }

    Molecule createEmpty() {
        return new Protein(getName());
    }

    Molecule copy(Map<Object, Object> map) {
        Protein copy = (Protein) super.copy(map);
        for (SecondaryStructureItem item : secondaryStructure) {
            copy.secondaryStructure.add(new SecondaryStructureItem(item.getType(),
                    (Residue) map.get(item.getFrom()), (Residue) map.get(item.getTo())));
        }
        return copy;
    }
}
