// Stand-in for the host workbench: a list of sequences.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;

import java.util.List;

public interface SequenceList extends SequenceSource {
    List<Sequence> asListOfSequences();
}
