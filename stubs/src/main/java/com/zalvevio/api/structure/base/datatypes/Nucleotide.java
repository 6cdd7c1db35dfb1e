// Stand-in for the host workbench: a nucleotide of a nucleic acid chain.
package com.zalvevio.api.structure.base.datatypes;

import java.util.List;

public class Nucleotide extends Residue {
    private static final List<String> BACKBONE = List.of("P", "OP1", "OP2", "O5'", "C5'", "C4'", "C3'", "O3'");

    public Nucleotide(String name, int number, String insertionCode) {
        super(name, number, insertionCode);
    }

    List<String> backboneNames() {
        return BACKBONE;
    }

    Residue createEmpty() {
        return new Nucleotide(getName(), getSequenceIdentifier(), (String) getInsertionCode());
    }
}
