// Stand-in for the host workbench: a biological unit of a PDB file (REMARK 350): chains and the
// matrices to apply to them.
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.structure.base.math.MutableMatrix4;

import java.util.ArrayList;
import java.util.List;

public class BiologicalUnitTransformation {
    private final String multimer;
    private final boolean author;
    private final List<String> chains;
    private final List<MutableMatrix4> matrices;

    public BiologicalUnitTransformation(String multimer, boolean author, List<String> chains, List<MutableMatrix4> matrices) {
        this.multimer = multimer;
        this.author = author;
        this.chains = new ArrayList<String>(chains);
        this.matrices = new ArrayList<MutableMatrix4>(matrices);
    }

    /** The multimer word of the file, e.g. "DIMERIC". */
    public String getMultimer() {
        return multimer;
    }

    /** True if author determined, false if software determined. */
    public boolean isAuthor() {
        return author;
    }

    public List<MutableMatrix4> getMutableMatrixList() {
        return matrices;
    }

    public List<String> getChainList() {
        return chains;
    }

    public String toString() {
        return String.format("%s (%s determined), chains %s, %d matri%s", multimer, author ? "author" : "software",
                String.join(" ", chains), matrices.size(), matrices.size() == 1 ? "x" : "ces");
    }
}
