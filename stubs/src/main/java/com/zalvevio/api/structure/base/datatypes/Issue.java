// Stand-in for the host workbench: a problem found in a project's data (e.g. at import).
package com.zalvevio.api.structure.base.datatypes;

import java.util.Map;

public class Issue {
    private final String category;
    private final String description;
    private final String location;

    /** location: the source of the issue, e.g. the imported file. */
    public Issue(String category, String description, String location) {
        this.category = category;
        this.description = description;
        this.location = location;
    }

    public Object getCategory() {
        return category;
    }

    public Object getDescription() {
        return description;
    }

    public Object getLocation() {
        return location;
    }

    Issue copy(Map<Object, Object> map) {
        return this;
    }
}
