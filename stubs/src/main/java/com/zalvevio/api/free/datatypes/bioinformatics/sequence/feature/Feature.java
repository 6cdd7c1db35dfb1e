// Stand-in for the host workbench: an annotation of a sequence region.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public class Feature {
    private final String name;
    private final Region region;
    private final String type;

    public Feature(String name, Region region, String type) {
        this.name = name;
        this.region = region;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Region getRegion() {
        return region;
    }

    public String getType() {
        return type;
    }
}
