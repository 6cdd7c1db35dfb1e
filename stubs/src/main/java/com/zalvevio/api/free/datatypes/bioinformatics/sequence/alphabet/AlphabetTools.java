// Stand-in for the host workbench: the sequence alphabets.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

public class AlphabetTools {
    public static final String PROTEINTYPE = "PROTEINTYPE";
    public static final String DNATYPE = "DNATYPE";
    public static final String RNATYPE = "RNATYPE";
}
