// Stand-in for the host workbench: the alignment data object, sequences plus gapped rows.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceAccessor;

import java.util.ArrayList;
import java.util.List;

public class DefaultAlignment extends AbstractClcObject implements Alignment {
    private List<Sequence> sequences;
    private List<String> rows;

    /** rows.get(i) is sequences.get(i)'s residues with '-' gaps; all rows have the same length. */
    public DefaultAlignment(List<Sequence> sequences, List<String> rows) {
        setRows(sequences, rows);
        setName("Alignment");
    }

    public void setRows(List<Sequence> sequences, List<String> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if (!rows.get(i).replace("-", "").equals(new String(sequences.get(i).getSymbols())) || rows.get(i).length() != rows.get(0).length()) {
                throw new IllegalArgumentException("Row " + i + " does not fit its sequence");
            }
        }
        this.sequences = new ArrayList<Sequence>(sequences);
        this.rows = new ArrayList<String>(rows);
    }

    public int getSequenceCount() {
        return sequences.size();
    }

    public Sequence getSequence(int index) {
        return sequences.get(index);
    }

    public String getGappedRow(int index) {
        return rows.get(index);
    }

    public SequenceAccessor getBasicSequenceAccessor() {
        return type -> new ArrayList<Sequence>(sequences).iterator();
    }

    public ClcObject createObject() {
        List<Sequence> copies = new ArrayList<Sequence>();
        for (Sequence sequence : sequences) {
            copies.add((Sequence) sequence.createObject());
        }
        DefaultAlignment copy = new DefaultAlignment(copies, rows);
        copy.setName(getName());
        copy.setDescription(getDescription());
        return copy;
    }

    /** The column of residue (0-based) in a gapped row. */
    public static int columnOf(String row, int residue) {
        for (int column = 0, count = 0; column < row.length(); column++) {
            if (row.charAt(column) != '-' && count++ == residue) {
                return column;
            }
        }
        throw new IndexOutOfBoundsException("No residue " + residue);
    }

    /**
     * Joins two blocks of aligned rows (each block's rows stay aligned to each other): each anchor
     * {column in a, column in b} becomes one shared column, the columns between anchors are kept
     * one block's after the other's, and columns that are gaps in every row are dropped. Anchors
     * must increase in both columns. Gives a's rows, then b's.
     */
    public static List<String> merge(List<String> a, List<String> b, List<int[]> anchors) {
        List<int[]> ends = new ArrayList<int[]>(anchors);
        ends.add(new int[] { a.get(0).length(), b.get(0).length() });
        StringBuilder[] out = new StringBuilder[a.size() + b.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = new StringBuilder();
        }
        int ca = 0, cb = 0;
        for (int k = 0; k < ends.size(); k++) {
            int[] end = ends.get(k);
            for (; ca < end[0]; ca++) {
                addColumn(out, a, ca, b, -1);
            }
            for (; cb < end[1]; cb++) {
                addColumn(out, a, -1, b, cb);
            }
            if (k < anchors.size()) {
                addColumn(out, a, ca++, b, cb++);
            }
        }
        List<String> result = new ArrayList<String>();
        for (StringBuilder row : out) {
            result.add(row.toString());
        }
        return result;
    }

    private static void addColumn(StringBuilder[] out, List<String> a, int ca, List<String> b, int cb) {
        StringBuilder column = new StringBuilder();
        for (String row : a) {
            column.append(ca < 0 ? '-' : row.charAt(ca));
        }
        for (String row : b) {
            column.append(cb < 0 ? '-' : row.charAt(cb));
        }
        if (column.toString().replace("-", "").isEmpty()) {
            return;
        }
        for (int i = 0; i < out.length; i++) {
            out[i].append(column.charAt(i));
        }
    }
}
