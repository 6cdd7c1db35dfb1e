// Stand-in for the host workbench: a DNA or RNA chain.
package com.zalvevio.api.structure.base.datatypes;

import java.util.List;

public class NucleicChain extends BaseChain implements ProjectItem {
    public NucleicChain(String identifier) {
        super(identifier);
    }

    @SuppressWarnings("unchecked")
    public List<Nucleotide> getNucleotides() {
        return (List<Nucleotide>) (List<?>) getResidues();
    }

    public NucleicAcid getParent() {
        return (NucleicAcid) parent;
    }

    public String getName() {
        return "Chain " + getIdentifier();
    }

    char oneLetterCode(String residueName) {
        char base = residueName.charAt(residueName.length() - 1);
        return "ACGTU".indexOf(base) >= 0 ? base : 'N';
    }

    BaseChain createEmpty() {
        return new NucleicChain(getIdentifier());
    }
}
