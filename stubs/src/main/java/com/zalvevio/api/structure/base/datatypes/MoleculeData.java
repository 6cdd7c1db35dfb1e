// Stand-in for the host workbench: a molecule's data values, one per header column.
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.List;

public class MoleculeData {
    private final List<String> data;
    private final DataHeader header;

    public MoleculeData(List<String> data, DataHeader header) {
        this.data = data;
        this.header = header;
    }

    public MoleculeData createDeepCopy() {
        return new MoleculeData(new ArrayList<String>(data), new DataHeader(new ArrayList<String>(header.getHeaders())));
    }

    public List<String> getData() {
        return data;
    }

    public DataHeader getHeader() {
        return header;
    }
}
