// Stand-in for the host 3D viewer: the drawn binding site, the atoms inside its docking volume.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;

import java.util.List;

public class BindingSiteSetup3D extends Object3D {
    public BindingSiteSetup3D(BindingSiteSetup bindingSite, List<MoleculeAtom> atoms) {
        super(bindingSite, bindingSite.getDisplayName(), atoms);
    }
}
