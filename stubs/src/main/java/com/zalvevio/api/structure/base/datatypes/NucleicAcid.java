// Stand-in for the host workbench: a DNA or RNA molecule holding its chains.
package com.zalvevio.api.structure.base.datatypes;

import java.util.Collections;
import java.util.List;

public class NucleicAcid extends Molecule {
    private final boolean dna;

    public NucleicAcid(String name, boolean dna) {
        super(name);
        this.dna = dna;
    }

    public boolean isDNA() {
        return dna;
    }

    @SuppressWarnings("unchecked")
    public List<NucleicChain> getChains() {
        return Collections.unmodifiableList((List<NucleicChain>) (List<?>) chains);
    }

    public void addChain(NucleicChain chain) {
        addChainItem(chain);
    }

    Molecule createEmpty() {
        return new NucleicAcid(getName(), dna);
    }
}
