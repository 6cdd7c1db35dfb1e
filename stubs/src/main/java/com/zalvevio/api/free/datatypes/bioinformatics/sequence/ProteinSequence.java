// Stand-in for the host workbench: an amino acid sequence.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

public interface ProteinSequence extends Sequence {
}
