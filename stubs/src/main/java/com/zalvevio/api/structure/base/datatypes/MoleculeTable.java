// Stand-in for the host workbench: a table of molecules (shown as guest molecules in a viewer).
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class MoleculeTable extends AbstractClcObject {
    private final List<Molecule> molecules = new ArrayList<Molecule>();

    public List<Molecule> getMolecules() {
        return molecules;
    }

    public ClcObject createObject() {
        MoleculeTable copy = new MoleculeTable();
        copy.setName(getName());
        IdentityHashMap<Object, Object> map = new IdentityHashMap<Object, Object>();
        for (Molecule molecule : molecules) {
            copy.molecules.add(molecule.copy(map));
        }
        return copy;
    }
}
