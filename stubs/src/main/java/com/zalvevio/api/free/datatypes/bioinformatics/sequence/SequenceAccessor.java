// Stand-in for the host workbench: gives the sequences that a sequence source holds.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Iterator;

public interface SequenceAccessor {
    Iterator<?> getSequenceIterator(SequenceType type);
}
