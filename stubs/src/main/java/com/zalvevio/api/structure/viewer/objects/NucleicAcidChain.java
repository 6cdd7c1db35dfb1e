// Stand-in for the host 3D viewer: a drawn nucleic acid chain.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;

import java.util.List;

public class NucleicAcidChain extends Molecule3D {
    private final NucleicChain chain;

    public NucleicAcidChain(NucleicChain chain, String name, List<MoleculeAtom> atoms) {
        super(chain, name, chain.getParent(), atoms, null);
        this.chain = chain;
    }

    public NucleicChain getNucleicChain() {
        return chain;
    }
}
