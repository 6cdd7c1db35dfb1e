// Stand-in for the host workbench: a change of one molecule, applied through a Facade.
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.ProteinChain;

public abstract class MoleculeModification {
    protected final ClcObject owner;
    protected final Molecule molecule;

    protected MoleculeModification(ClcObject owner, Molecule molecule) {
        this.owner = owner;
        this.molecule = molecule;
    }

    abstract void apply();

    /** The atom where the molecule changes. */
    abstract Atom changedAtom();

    /** True if the binding site's target proteins include the modified molecule. */
    public boolean needsToBeDeleted(BindingSiteSetup bindingSite) {
        if (bindingSite != null) {
            for (ProteinChain chain : bindingSite.getTargetProteinChains()) {
                if (chain.getChain().getParent() == molecule) {
                    return true;
                }
            }
        }
        return false;
    }
}
