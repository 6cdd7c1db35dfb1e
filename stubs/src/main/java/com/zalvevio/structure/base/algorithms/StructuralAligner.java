// Stand-in for the host workbench: superposes protein chains onto reference chains. Residues are
// paired through a sequence alignment (MultiAligner, i.e. BioJava) of each chain with the
// reference chains and their CA atoms superposed with BioJava.
package com.zalvevio.structure.base.algorithms;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.Blosum62Matrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.base.algo.alignment.multi.MultiAligner;

import org.biojava.nbio.structure.geometry.SuperPositions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

public class StructuralAligner {
    private final List<Alignment> alignments = new ArrayList<Alignment>();
    private final List<Residue> alignedResidues = new ArrayList<Residue>();
    private final List<Point3d> fixed = new ArrayList<Point3d>();
    private final List<Point3d> moved = new ArrayList<Point3d>();
    private int identical;
    private double rmsd;
    private double tmScore;
    private MutableMatrix4 transformation;

    /**
     * Aligns chains onto referenceChains: each chain is paired with the reference chain whose
     * sequence it matches best (each chain used once), aligned residue pairs are kept when
     * referenceResidues is empty or holds the reference residue, and their CA atoms superposed.
     */
    public static StructuralAligner align(List<Chain> chains, List<Chain> referenceChains, Set<Residue> referenceResidues) {
        StructuralAligner result = new StructuralAligner();
        List<Alignment> candidates = new ArrayList<Alignment>();
        List<int[]> candidateChains = new ArrayList<int[]>();
        List<Integer> identities = new ArrayList<Integer>();
        MultiAligner aligner = createAligner();
        for (int m = 0; m < chains.size(); m++) {
            for (int r = 0; r < referenceChains.size(); r++) {
                Alignment alignment = aligner.align(List.of(sequenceOf(chains.get(m)), sequenceOf(referenceChains.get(r))), false);
                alignment.setName(chains.get(m).getSequenceName() + " aligned to " + referenceChains.get(r).getSequenceName());
                candidates.add(alignment);
                candidateChains.add(new int[] { m, r });
                identities.add(countIdentical(alignment.getGappedRow(0), alignment.getGappedRow(1)));
            }
        }
        Set<Integer> usedChains = new HashSet<Integer>();
        Set<Integer> usedReferences = new HashSet<Integer>();
        while (true) {
            int best = -1;
            for (int i = 0; i < candidates.size(); i++) {
                if (identities.get(i) > 0 && !usedChains.contains(candidateChains.get(i)[0]) && !usedReferences.contains(candidateChains.get(i)[1])
                        && (best < 0 || identities.get(i) > identities.get(best))) {
                    best = i;
                }
            }
            if (best < 0) {
                break;
            }
            usedChains.add(candidateChains.get(best)[0]);
            usedReferences.add(candidateChains.get(best)[1]);
            result.alignments.add(candidates.get(best));
            result.pair(chains.get(candidateChains.get(best)[0]), referenceChains.get(candidateChains.get(best)[1]), candidates.get(best), referenceResidues);
        }
        int referenceLength = referenceResidues.size();
        if (referenceResidues.isEmpty()) {
            for (int r : usedReferences) {
                referenceLength += referenceChains.get(r).getResidues().size();
            }
        }
        result.superpose(referenceLength);
        return result;
    }

    private static MultiAligner createAligner() {
        Matrix blosum62 = Blosum62Matrix.getMatrix();
        int[][] scores = new int[21][21];
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                scores[i][j] = (int) (blosum62.getEntry(i, j) * 10.0);
            }
        }
        return new MultiAligner(scores, -100, -10, 0, true, null);
    }

    private static SequenceSource sequenceOf(Chain chain) {
        SequenceFactory factory = FactoryManager.getInstance().getSequenceFactory();
        return factory.createSequence(chain.getSequenceName(), chain.getSequenceString(), AlphabetTools.PROTEINTYPE);
    }

    private static int countIdentical(String row1, String row2) {
        int count = 0;
        for (int i = 0; i < row1.length(); i++) {
            count += row1.charAt(i) != '-' && row1.charAt(i) == row2.charAt(i) ? 1 : 0;
        }
        return count;
    }

    /** Collects the CA pairs of the alignment's columns (row 0 the chain, row 1 the reference). */
    private void pair(Chain chain, Chain reference, Alignment alignment, Set<Residue> referenceResidues) {
        String row = alignment.getGappedRow(0);
        String referenceRow = alignment.getGappedRow(1);
        List<Residue> residues = chain.getResidues();
        List<Residue> references = reference.getResidues();
        for (int column = 0, i = 0, j = 0; column < row.length(); column++) {
            boolean residue = row.charAt(column) != '-';
            boolean referenceResidue = referenceRow.charAt(column) != '-';
            if (residue && referenceResidue && i < residues.size() && j < references.size()) {
                Atom ca = residues.get(i).getBackboneCA();
                Atom referenceCa = references.get(j).getBackboneCA();
                if (ca != null && referenceCa != null && (referenceResidues.isEmpty() || referenceResidues.contains(references.get(j)))) {
                    moved.add(new Point3d(ca.getPosition().asDoubleArray()));
                    fixed.add(new Point3d(referenceCa.getPosition().asDoubleArray()));
                    alignedResidues.add(residues.get(i));
                    identical += row.charAt(column) == referenceRow.charAt(column) ? 1 : 0;
                }
            }
            i += residue ? 1 : 0;
            j += referenceResidue ? 1 : 0;
        }
    }

    /** BioJava's superposition of the moved CA atoms onto the fixed ones, then RMSD and TM-score. */
    private void superpose(int referenceLength) {
        Matrix4d matrix = new Matrix4d();
        matrix.setIdentity();
        if (fixed.size() >= 3) {
            matrix = SuperPositions.superpose(fixed.toArray(new Point3d[0]), moved.toArray(new Point3d[0]));
        }
        double[] values = new double[16];
        for (int i = 0; i < 16; i++) {
            values[i] = matrix.getElement(i / 4, i % 4);
        }
        transformation = new MutableMatrix4(values);
        double d0 = Math.max(0.5, 1.24 * Math.cbrt(referenceLength - 15) - 1.8);
        double squares = 0;
        double tm = 0;
        for (int i = 0; i < fixed.size(); i++) {
            Point3d point = new Point3d(moved.get(i));
            matrix.transform(point);
            double d = point.distance(fixed.get(i));
            squares += d * d;
            tm += 1 / (1 + (d / d0) * (d / d0));
        }
        rmsd = fixed.isEmpty() ? 0 : Math.sqrt(squares / fixed.size());
        tmScore = referenceLength == 0 ? 0 : tm / referenceLength;
    }

    /** Pairwise alignments of the paired chains: sequence 0 the moved chain's, sequence 1 the reference chain's. */
    public List<Alignment> getAlignments() {
        return alignments;
    }

    /** The moved chains' residues that were paired, in alignment order. */
    public List<Residue> getAlignedResidues() {
        return alignedResidues;
    }

    public double getRmsd() {
        return rmsd;
    }

    public int getMatchedResidueCount() {
        return fixed.size();
    }

    /** TM-score normalised by the reference length: the reference residues, or else the residues of the paired reference chains. */
    public double getTmScore() {
        return tmScore;
    }

    /** Percentage of identical residues among the matched ones. */
    public double getSequenceIdentity() {
        return fixed.isEmpty() ? 0 : 100.0 * identical / fixed.size();
    }

    /** Maps the moved chains' atoms onto the reference (row-major 4 × 4). */
    public MutableMatrix4 getTransformation() {
        return transformation;
    }
}
