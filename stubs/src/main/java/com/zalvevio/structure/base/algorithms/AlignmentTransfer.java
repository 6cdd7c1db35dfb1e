// Stand-in for the host workbench: merges a pairwise structural alignment into the alignment of
// all chains aligned to one reference chain.
package com.zalvevio.structure.base.algorithms;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.DefaultAlignment;

import java.util.ArrayList;
import java.util.List;

public class AlignmentTransfer {
    /**
     * Adds the moved chain's sequence (sequence 0 of pairwise, whose sequence 1 is the reference)
     * to total, whose sequence 0 is the same reference: the reference residues share columns, the
     * gaps of both are carried over.
     */
    public static void transfer(Alignment pairwise, Alignment total) {
        String totalReference = total.getGappedRow(0);
        String pairReference = pairwise.getGappedRow(1);
        List<int[]> anchors = new ArrayList<int[]>();
        int residues = totalReference.replace("-", "").length();
        for (int k = 0; k < residues; k++) {
            anchors.add(new int[] { DefaultAlignment.columnOf(totalReference, k), DefaultAlignment.columnOf(pairReference, k) });
        }
        List<String> totalRows = new ArrayList<String>();
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (int i = 0; i < total.getSequenceCount(); i++) {
            totalRows.add(total.getGappedRow(i));
            sequences.add(total.getSequence(i));
        }
        sequences.add(pairwise.getSequence(0));
        List<String> rows = DefaultAlignment.merge(totalRows, List.of(pairwise.getGappedRow(0)), anchors);
        ((DefaultAlignment) total).setRows(sequences, rows);
    }
}
