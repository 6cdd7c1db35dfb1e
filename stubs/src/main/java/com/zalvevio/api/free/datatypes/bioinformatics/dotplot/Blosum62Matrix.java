// Stand-in for the host workbench: the BLOSUM62 scores, taken from BioJava.
package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import com.zalvevio.api.base.math.matrix.Matrix;

import org.biojava.nbio.core.alignment.matrices.SubstitutionMatrixHelper;
import org.biojava.nbio.core.alignment.template.SubstitutionMatrix;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;

public class Blosum62Matrix {
    /** The stand-in's order of the 20 standard amino acids: entry (i, j) scores ORDER[i] against ORDER[j]. */
    public static final String ORDER = "ARNDCQEGHILKMFPSTWYV";

    public static Matrix getMatrix() {
        SubstitutionMatrix<AminoAcidCompound> blosum62 = SubstitutionMatrixHelper.getBlosum62();
        AminoAcidCompoundSet compounds = AminoAcidCompoundSet.getAminoAcidCompoundSet();
        double[][] entries = new double[ORDER.length()][ORDER.length()];
        for (int i = 0; i < ORDER.length(); i++) {
            for (int j = 0; j < ORDER.length(); j++) {
                entries[i][j] = blosum62.getValue(compounds.getCompoundForString(ORDER.substring(i, i + 1)),
                        compounds.getCompoundForString(ORDER.substring(j, j + 1)));
            }
        }
        return new Matrix(entries);
    }
}
