// Stand-in for the host workbench: a helix or strand, from one residue to another of a chain.
package com.zalvevio.api.structure.base.datatypes;

public class SecondaryStructureItem {
    private final SecondaryStructureType type;
    private final Residue from;
    private final Residue to;

    public SecondaryStructureItem(SecondaryStructureType type, Residue from, Residue to) {
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public Residue getFrom() {
        return from;
    }

    public Residue getTo() {
        return to;
    }

    public SecondaryStructureItem.SecondaryStructureType getType() {
        return type;
    }

    public enum SecondaryStructureType {
        HELIX, COIL, SHEET;
    }
}
