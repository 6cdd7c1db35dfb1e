// Stand-in for the host workbench: the column names of a molecule's data.
package com.zalvevio.api.structure.base.datatypes;

import java.util.List;

public class DataHeader {
    private final List<String> headers;

    public DataHeader(List<String> headers) {
        this.headers = headers;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public int getIndexOf(String header) {
        return headers.indexOf(header);
    }
}
