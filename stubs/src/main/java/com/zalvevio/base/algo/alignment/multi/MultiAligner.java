// Stand-in for the host workbench: the multiple sequence aligner, handing on to BioJava's
// pairwise alignment. Progressive: each input (a sequence, or an alignment kept whole) is joined
// to the alignment so far through the best-scoring pairwise alignment between one of its rows and
// one row already aligned.
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.Blosum62Matrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.DefaultAlignment;

import org.biojava.nbio.alignment.Alignments;
import org.biojava.nbio.alignment.SimpleGapPenalty;
import org.biojava.nbio.alignment.template.PairwiseSequenceAligner;
import org.biojava.nbio.core.alignment.matrices.SimpleSubstitutionMatrix;
import org.biojava.nbio.core.alignment.template.SequencePair;
import org.biojava.nbio.core.alignment.template.SubstitutionMatrix;
import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class MultiAligner {
    /** Index i of the scores is Blosum62Matrix.ORDER's letter i; index 20 stands for any other residue. */
    private static final String LETTERS = Blosum62Matrix.ORDER + "X";

    private final SubstitutionMatrix<AminoAcidCompound> matrix;
    private final SimpleGapPenalty gapPenalty;
    private final Alignments.PairwiseSequenceAlignerType alignerType;
    private Activity activity;

    /**
     * scores in Blosum62Matrix order (21 × 21 with the unknown residue last); gap costs negative.
     * An end gap cost of 0 makes end gaps free: BioJava's local alignment, whose unaligned ends
     * cost nothing; any other end gap cost charges end gaps like others (global alignment).
     * Consensus scoring and the executor are not used: the alignment runs on the calling thread.
     */
    public MultiAligner(int[][] scores, int gapOpen, int gapExtension, int endGapCost, boolean consensusScores, Executor executor) {
        StringBuilder text = new StringBuilder(" ");
        for (char letter : LETTERS.toCharArray()) {
            text.append(' ').append(letter);
        }
        for (int i = 0; i < LETTERS.length(); i++) {
            text.append('\n').append(LETTERS.charAt(i));
            for (int j = 0; j < LETTERS.length(); j++) {
                text.append(' ').append(i < scores.length && j < scores[i].length ? scores[i][j] : 0);
            }
        }
        matrix = new SimpleSubstitutionMatrix<AminoAcidCompound>(AminoAcidCompoundSet.getAminoAcidCompoundSet(), text.toString(), "BLOSUM62x10");
        gapPenalty = new SimpleGapPenalty(-gapOpen, -gapExtension);
        alignerType = endGapCost == 0 ? Alignments.PairwiseSequenceAlignerType.LOCAL : Alignments.PairwiseSequenceAlignerType.GLOBAL;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Aligns the sources in order; an Alignment stays whole (its rows stay aligned to each
     * other), a sequence list gives its sequences. The result holds copies of the sequences
     * (name, residues, features); null when the activity was stopped. The flag is not used.
     */
    public Alignment align(List<SequenceSource> sources, boolean ignored) {
        List<List<Sequence>> blockSequences = new ArrayList<List<Sequence>>();
        List<List<String>> blockRows = new ArrayList<List<String>>();
        for (SequenceSource source : sources) {
            if (source instanceof Alignment) {
                Alignment alignment = (Alignment) source;
                List<Sequence> sequences = new ArrayList<Sequence>();
                List<String> rows = new ArrayList<String>();
                for (int i = 0; i < alignment.getSequenceCount(); i++) {
                    sequences.add((Sequence) alignment.getSequence(i).createObject());
                    rows.add(alignment.getGappedRow(i));
                }
                blockSequences.add(sequences);
                blockRows.add(rows);
            } else {
                for (Iterator<?> it = source.getBasicSequenceAccessor().getSequenceIterator(SequenceType.REGULAR); it.hasNext();) {
                    Sequence sequence = (Sequence) ((Sequence) it.next()).createObject();
                    blockSequences.add(new ArrayList<Sequence>(List.of(sequence)));
                    blockRows.add(new ArrayList<String>(List.of(new String(sequence.getSymbols()))));
                }
            }
        }
        List<Sequence> sequences = blockSequences.get(0);
        List<String> rows = blockRows.get(0);
        for (int k = 1; k < blockRows.size(); k++) {
            if (activity != null) {
                if (activity.shouldStop()) {
                    return null;
                }
                activity.setCurrentActivity("Aligning sequence " + (k + 1) + " of " + blockRows.size());
                activity.setProgress((k - 1.0) / (blockRows.size() - 1));
            }
            List<String> next = blockRows.get(k);
            rows = DefaultAlignment.merge(rows, next, anchors(rows, next));
            sequences.addAll(blockSequences.get(k));
        }
        if (activity != null) {
            activity.setProgress(1.0);
        }
        return new DefaultAlignment(sequences, rows);
    }

    /** The shared columns of the best-scoring pairwise alignment between a row of a and a row of b. */
    private List<int[]> anchors(List<String> a, List<String> b) {
        PairwiseSequenceAligner<ProteinSequence, AminoAcidCompound> best = null;
        int bestA = 0, bestB = 0;
        for (int i = 0; i < a.size(); i++) {
            for (int j = 0; j < b.size(); j++) {
                PairwiseSequenceAligner<ProteinSequence, AminoAcidCompound> aligner = Alignments.getPairwiseAligner(
                        toBioJava(a.get(i)), toBioJava(b.get(j)), alignerType, gapPenalty, matrix);
                if (best == null || aligner.getScore() > best.getScore()) {
                    best = aligner;
                    bestA = i;
                    bestB = j;
                }
            }
        }
        List<int[]> anchors = new ArrayList<int[]>();
        for (int[] pair : residuePairs(best.getPair())) {
            anchors.add(new int[] { DefaultAlignment.columnOf(a.get(bestA), pair[0]), DefaultAlignment.columnOf(b.get(bestB), pair[1]) });
        }
        return anchors;
    }

    /** The 0-based residue indices {query, target} that a pairwise alignment puts in one column. */
    private static List<int[]> residuePairs(SequencePair<?, ?> pair) {
        List<int[]> pairs = new ArrayList<int[]>();
        for (int column = 1; column <= pair.getLength(); column++) {
            if (!pair.getQuery().isGap(column) && !pair.getTarget().isGap(column)) {
                pairs.add(new int[] { pair.getIndexInQueryAt(column) - 1, pair.getIndexInTargetAt(column) - 1 });
            }
        }
        return pairs;
    }

    /** The row's residues for BioJava, residues outside the scored alphabet as X. */
    private static ProteinSequence toBioJava(String row) {
        StringBuilder residues = new StringBuilder();
        for (char residue : row.replace("-", "").toUpperCase().toCharArray()) {
            residues.append(LETTERS.indexOf(residue) >= 0 ? residue : 'X');
        }
        try {
            return new ProteinSequence(residues.toString());
        } catch (CompoundNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stand-in has one way of aligning; the speed settings change nothing. */
    public void setFastDistances(boolean fast) {
    }

    public void setFastTree(boolean fast) {
    }

    public void setFastMultiAlignment(boolean fast) {
    }
}
