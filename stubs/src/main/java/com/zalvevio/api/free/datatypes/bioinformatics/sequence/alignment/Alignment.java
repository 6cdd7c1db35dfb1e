// Stand-in for the host workbench: an alignment, its sequences ungapped plus their gaps.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;

public interface Alignment extends SequenceSource {
    int getSequenceCount();

    /** The ungapped sequence of row index (0-based). */
    Sequence getSequence(int index);

    /** Row index as shown in an editor: its residues with '-' for the gaps, all rows equally long. */
    String getGappedRow(int index);
}
