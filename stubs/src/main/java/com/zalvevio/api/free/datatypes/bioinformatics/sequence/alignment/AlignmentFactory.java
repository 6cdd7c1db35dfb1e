// Stand-in for the host workbench: creates alignments.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.List;

public class AlignmentFactory {
    /** An alignment of the one sequence, named after it. */
    public Alignment createAlignment(Sequence sequence) {
        List<Sequence> sequences = new ArrayList<Sequence>();
        sequences.add(sequence);
        List<String> rows = new ArrayList<String>();
        rows.add(new String(sequence.getSymbols()));
        DefaultAlignment alignment = new DefaultAlignment(sequences, rows);
        alignment.startNoUndoBlock();
        alignment.setName(sequence.getName());
        alignment.endNoUndoBlock();
        return alignment;
    }
}
