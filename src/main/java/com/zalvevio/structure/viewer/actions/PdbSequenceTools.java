/*
 * Builds amino-acid sequences from protein chains and aligns them with other sequences.
 * alignSequences expands sequence lists, keeps alignments whole, rejects nucleotide input and runs
 * a multiple aligner set up by createAligner with BLOSUM62 scores scaled by ten.
 * createChainSequence turns a chain into a sequence annotated with residue-number labels and
 * secondary-structure features, and the isSameSequence helpers find such a sequence again.
 * openLinkedEditor and createBackboneListener link these sequences back to the structure view.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.Blosum62Matrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.SecondaryStructureItem;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.base.algo.alignment.multi.MultiAligner;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PdbSequenceTools {

  private PdbSequenceTools() {
    // NOP
  }

  public static Alignment alignSequences(String name, List<SequenceSource> sequenceSources, Activity activity) {
    // Passing false keeps each Alignment as one source instead of splitting it into its sequences;
    // sequence lists are still expanded.
    List<SequenceSource> flattenedSources = flattenSources(sequenceSources, false);

    // An empty input passes, since allAreProteins only returns false when it finds a nucleotide
    // source.
    if (!allAreProteins(flattenedSources))
      throw new IllegalArgumentException("All sequences must be amino acid sequences.");
    
    MultiAligner aligner = createAligner();
    aligner.setActivity(activity);

    Alignment ali = aligner.align(flattenedSources, false);
    // A stopped activity yields null instead of an alignment, so callers must handle null.
    if (activity.shouldStop())
      return null;
    
    // Undo edits from the alignment run are dropped, and the history entry and name are set inside
    // a no-undo block so they do not become undoable edits.
    ali.getUndoManager().discardAllEdits();
    ali.startNoUndoBlock();
    ali.addHistory(new HistoryEntry("Align to Existing Sequence", WorkbenchManager.getSharedInstance()));
    ali.setName(name);
    ali.endNoUndoBlock();
    return ali;
  }

  private static boolean allAreProteins(List<SequenceSource> sources) {
    for (SequenceSource ss : sources) {
      if (SequenceTools.isNucleotide(ss))
        return false;
    }
    return true;
  }

  /**
   * Sources that are not an Alignment, SequenceList or Sequence are skipped without error.
   */
  private static List<SequenceSource> flattenSources(List<SequenceSource> sources, boolean flatten) {
    List<SequenceSource> sequences = new ArrayList<SequenceSource>();
    for (SequenceSource source : sources) {
      if (source instanceof Alignment) {
        Alignment ali = (Alignment) source;
        if (flatten) {
          for (int i = 0, n = ali.getSequenceCount(); i < n; i++) {
            sequences.add(ali.getSequence(i));
          }
        } else {
          sequences.add(ali);
        }
      } else if (source instanceof SequenceList) {
        SequenceList sl = (SequenceList) source;
        for (Sequence seq : sl.asListOfSequences()) {
          sequences.add(seq);
        }
      } else if (source instanceof Sequence) {
        sequences.add((Sequence) source);
      }
    }
    return sequences;
  }

  /**
   * Unlike flattenSources, every source is read through its sequence accessor, so alignments
   * contribute their member sequences; only REGULAR sequences are taken.
   */
  public static List<Sequence> getSequences(List<SequenceSource> sources) {
    List<Sequence> sequences = new ArrayList<Sequence>();
    for (SequenceSource source : sources) {
      for (Iterator seqIt = source.getBasicSequenceAccessor().getSequenceIterator(SequenceType.REGULAR); seqIt.hasNext();) {
        sequences.add((Sequence) seqIt.next());
      }
    }
    return sequences;
  }

  /**
   * The array is 21 by 21 but only the first 20 rows and columns are filled, so row and column 20
   * stay zero. Each entry is multiplied by ten and truncated toward zero: 4.0 becomes 40 and -2.0
   * becomes -20.
   */
  private static int[][] getBlosum62Scores() {
    Matrix blosum62 = Blosum62Matrix.getMatrix();
    int[][] indexScores = new int[21][21];
    for (int i = 0; i < 20; i++)
      for (int j = 0; j < 20; j++)
        indexScores[i][j] = (int) (blosum62.getEntry(i, j) * 10.0);
    return indexScores;
  }

  /**
   * The aligner receives fixed gap costs of -100 and -10.
   */
  public static MultiAligner createAligner() {
    // End gaps cost nothing and consensus scores are applied.
    int endGapCost = 0;
    boolean applyConsensusScores = true;

    int[][] indexScores = getBlosum62Scores();
    MultiAligner aligner = new MultiAligner(indexScores, -100, -10, endGapCost, applyConsensusScores,
            WorkbenchManager.getObjectModificationExecutor());
    aligner.setFastDistances(true);
    aligner.setFastTree(true);
    aligner.setFastMultiAlignment(true);
    return aligner;
  }

  /**
   * Feature type of the residue-number labels added by createChainSequence.
   */
  public static final String NUMBERING_TYPE = "PDB numbering";

  public static Sequence createChainSequence(Protein protein, Chain chain) {

    Sequence chainSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(chain.getSequenceName(), chain.getSequenceString(), AlphabetTools.PROTEINTYPE);
    // Maps each residue to its chain position so secondary-structure items, which refer to
    // residues, can be turned into sequence coordinates.
    Map<Residue, Integer> residueIndices = new HashMap<Residue, Integer>();
    for (int i = 0; i < chain.getResidues().size(); i++) {
      Residue res = chain.getResidues().get(i);
      residueIndices.put(res, i);
    }
    int previousPdbId = -1;
    // The loop stops one short so it can read the next identifier, so the last residue never gets
    // a number label.
    for (int i = 0; i < chain.getResidues().size() - 1; i++) {
      Residue res = chain.getResidues().get(i);
      int pdbId = res.getSequenceIdentifier();
      int nextPdbId = chain.getResidues().get(i + 1).getSequenceIdentifier();
      // A residue counts as at a gap unless both neighbours are numbered exactly one apart from
      // it; previousPdbId starts at -1, so the first residue is labelled. Example: identifiers 9,
      // 10, 11, 15, 16 label 9 (first), 10 (multiple of ten), and 11 and 15 (either side of the
      // break), but not 16, which is last.
      boolean hasGap = !(pdbId == previousPdbId + 1 && nextPdbId == pdbId + 1);
      previousPdbId = pdbId;
      if (pdbId % 10 == 0 || hasGap) {
        // The label is the PDB identifier followed by the insertion code, on a region from i to
        // i+1 covering that one residue.
        String label = String.format("%s%s", pdbId, res.getInsertionCode());
        int from = i;
        int to = from + 1;
        Feature f = new Feature(label, new Region(from, to), NUMBERING_TYPE);
        chainSequence.addFeature(f);
      }
    }

    // Only items whose start and end residues both lie in this chain are used, and each end gets
    // +1 so the end residue is covered. COIL becomes a TURN feature and SHEET a BETA_STRAND; other
    // types add nothing.
    for (SecondaryStructureItem sss : (List<SecondaryStructureItem>) (List) protein.getSecondaryStructure()) {
      if (residueIndices.containsKey(sss.getFrom()) && residueIndices.containsKey(sss.getTo())) {
        if (sss.getType() == SecondaryStructureItem.SecondaryStructureType.HELIX) {
          Feature f = new Feature("Helix",
              new Region(residueIndices.get(sss.getFrom()), residueIndices.get(sss.getTo()) + 1),
              FeatureTypes.ALPHA_HELIX);
          chainSequence.addFeature(f);
        }
        else if (sss.getType() == SecondaryStructureItem.SecondaryStructureType.COIL) {
          Feature f = new Feature("Coil",
              new Region(residueIndices.get(sss.getFrom()), residueIndices.get(sss.getTo()) + 1),
              FeatureTypes.TURN);
          chainSequence.addFeature(f);
        }
        else if (sss.getType() == SecondaryStructureItem.SecondaryStructureType.SHEET) {
          Feature f = new Feature("Strand",
              new Region(residueIndices.get(sss.getFrom()), residueIndices.get(sss.getTo()) + 1),
              FeatureTypes.BETA_STRAND);
          chainSequence.addFeature(f);
        }
      }
    }

    return chainSequence;
  }

  /**
   * Returns the first alignment member with the same name and identical symbols, or null when none
   * match.
   */
  public static Sequence findMatchingSequence(Alignment ali, Sequence seq) {
    for (int i = 0, n = ali.getSequenceCount(); i < n; i++) {
      Sequence aliSeq = ali.getSequence(i);
      if (isSameSequence(seq, aliSeq)) {
        return aliSeq;
      }
    }
    return null;
  }

  static Sequence findMatchInList(List<Sequence> sequences, Sequence seq) {
    for (Sequence refSeq : sequences) {
      if (isSameSequence(seq, refSeq)) {
        return refSeq;
      }
    }
    return null;
  }

  /**
   * Name and symbols must both match exactly; identical symbols under another name do not match.
   */
  static boolean isSameSequence(Sequence seq, Sequence otherSeq) {
    return otherSeq.getName().equals(seq.getName()) && sameSymbols(seq.getSymbols(), otherSeq.getSymbols());
  }

  private static boolean sameSymbols(byte[] symbols, byte[] symbols2) {
    if (symbols.length != symbols2.length)
      return false;

    for (int i = 0; i < symbols.length; i++)
      if (symbols[i] != symbols2[i])
        return false;

    return true;
  }

  /**
   * The viewer is marked busy while the editor for clcObject opens in a bottom split of the
   * current workspace; when that editor is cleaned up, the hook removes refSequences from the
   * project editor.
   */
  static void openLinkedEditor(final ProjectEditor projectEditor, final WorkbenchManager manager, final ClcObject clcObject, final List<Sequence> refSequences) {
    projectEditor.getViewerPanel().getStructureViewer().setBusy();
    ClcObject[] clcObjects = new ClcObject[] { clcObject };
    Editor secondaryEditor = manager.getWorkspaceManager().getCurrentWorkspace().edit(clcObjects);
    manager.getWorkspaceManager().getCurrentWorkspace().splitCurrentArea(secondaryEditor, AreaSplitType.BOTTOMSPLIT);
    secondaryEditor.addCleanupHook(new LinkedSequencesRunnable(projectEditor, refSequences));
    projectEditor.getViewerPanel().getStructureViewer().unsetBusy();
  }

  public static ObjectListener createBackboneListener(Chain chain, StructureViewer viewer) {
    return new BackboneSelectionListener(viewer, chain);
  }
}
