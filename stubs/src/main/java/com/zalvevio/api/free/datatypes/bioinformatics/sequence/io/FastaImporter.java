// Stand-in for the host workbench: reads FASTA files.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.io;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FastaImporter {
    /**
     * A Sequence, or a SequenceList named after the file when it holds several records. Each
     * sequence is named by the first word of its header; DNA or RNA when its letters are only
     * nucleotides (T for DNA, U for RNA), otherwise protein.
     */
    public static ClcObject read(File file) throws IOException {
        List<String> names = new ArrayList<String>();
        List<StringBuilder> residues = new ArrayList<StringBuilder>();
        for (String line : Files.readAllLines(file.toPath())) {
            line = line.trim();
            if (line.startsWith(">")) {
                String[] words = line.substring(1).trim().split("\\s+");
                names.add(words[0]);
                residues.add(new StringBuilder());
            } else if (!line.isEmpty() && !line.startsWith(";")) {
                if (residues.isEmpty()) {
                    throw new IOException(file + " is not a FASTA file: sequence before the first header");
                }
                residues.get(residues.size() - 1).append(line.replaceAll("[\\s*]", "").toUpperCase());
            }
        }
        if (names.isEmpty()) {
            throw new IOException(file + " holds no FASTA record");
        }
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (int i = 0; i < names.size(); i++) {
            String letters = residues.get(i).toString();
            String alphabet = letters.matches("[ACGTN]+") ? AlphabetTools.DNATYPE
                    : letters.matches("[ACGUN]+") ? AlphabetTools.RNATYPE : AlphabetTools.PROTEINTYPE;
            sequences.add(FactoryManager.getInstance().getSequenceFactory().createSequence(names.get(i), letters, alphabet));
        }
        if (sequences.size() == 1) {
            return sequences.get(0);
        }
        SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
        for (Sequence sequence : sequences) {
            builder.addSequence(sequence);
        }
        SequenceList list = builder.finish();
        list.startNoUndoBlock();
        list.setName(file.getName().replaceFirst("\\.[^.]*$", ""));
        list.endNoUndoBlock();
        return list;
    }
}
