// Stand-in for the host workbench: an object of the old 3D structure type, holding a PDB id.
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;

public class StructureInfo extends AbstractClcObject {
    private final String structureId;

    /** A structure object for the given PDB id, named after it. */
    public StructureInfo(String structureId) {
        this.structureId = structureId;
        setName(structureId);
        setDirty(false);
    }

    public String getStructureId() {
        return structureId;
    }

    public ClcObject createObject() {
        StructureInfo copy = new StructureInfo(structureId);
        copy.setName(getName());
        return copy;
    }
}
