// Stand-in for the host workbench: the selection of a sequence.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public interface SequenceSelection {
    /** The selected region, null when nothing is selected. */
    Region getRegion();
}
