// Stand-in for the host workbench: sequence helpers.
package com.zalvevio.api.base.tools;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;

import java.util.Iterator;

public class SequenceTools {
    /** True when the source holds DNA or RNA sequences. */
    public static boolean isNucleotide(SequenceSource source) {
        for (Iterator<?> it = source.getBasicSequenceAccessor().getSequenceIterator(SequenceType.REGULAR); it.hasNext();) {
            if (!(it.next() instanceof ProteinSequence)) {
                return true;
            }
        }
        return false;
    }
}
