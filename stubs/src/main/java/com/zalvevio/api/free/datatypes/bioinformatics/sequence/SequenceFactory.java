// Stand-in for the host workbench: creates sequences.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class SequenceFactory {
    /** A ProteinSequence for AlphabetTools.PROTEINTYPE, otherwise a DNA or RNA sequence. */
    public Sequence createSequence(String name, String residues, String alphabet) {
        BasicSequence sequence = AlphabetTools.PROTEINTYPE.equals(alphabet)
                ? new BasicSequence.Protein(residues) : new BasicSequence(residues, alphabet);
        sequence.startNoUndoBlock();
        sequence.setName(name);
        sequence.endNoUndoBlock();
        return sequence;
    }
}
