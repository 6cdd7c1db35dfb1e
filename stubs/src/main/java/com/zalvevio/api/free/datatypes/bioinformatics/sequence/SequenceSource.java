// Stand-in for the host workbench: an object holding sequences (a sequence, list or alignment).
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface SequenceSource extends ClcObject {
    SequenceAccessor getBasicSequenceAccessor();
}
