// Stand-in for the host 3D viewer: a drawn protein chain.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;

import java.util.List;

public class ProteinChain3D extends Molecule3D {
    private final Chain chain;

    public ProteinChain3D(Chain chain, String name, List<MoleculeAtom> atoms) {
        super(chain, name, chain.getParent(), atoms, null);
        this.chain = chain;
    }

    public Chain getProteinChain() {
        return chain;
    }
}
