// Stand-in for the host workbench: the common part of the plain sequence and alignment editors,
// which show each sequence's name and (gapped) residues as monospaced text.
package com.zalvevio.api.free.editors.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

abstract class RowsTextEditor extends AbstractEditor {
    private final List<Sequence> sequences = new ArrayList<Sequence>();
    private final List<String> rows = new ArrayList<String>();
    private int nameWidth;
    private Sequence selected;
    private int selectedFrom;
    private int selectedTo;

    /** Adds a line: the sequence's name and its row (its residues with '-' for gaps). */
    protected void addRow(Sequence sequence, String row) {
        sequences.add(sequence);
        rows.add(row);
        nameWidth = Math.max(nameWidth, String.valueOf(sequence.getName()).length() + 1);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return getClass().getName();
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("editors/sequence");
    }

    protected JComponent createModelView() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            text.append(i > 0 ? "\n" : "").append(String.format("%-" + nameWidth + "s", sequences.get(i).getName())).append(rows.get(i));
        }
        JTextArea area = new JTextArea(text.toString());
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        area.setEditable(false);
        area.addCaretListener(e -> selectionChanged(area, Math.min(e.getDot(), e.getMark()), Math.max(e.getDot(), e.getMark())));
        return new JScrollPane(area);
    }

    /**
     * Selects the residues under the text selection (on the line where it starts) in that line's
     * sequence, as ungapped 0-based positions; no selected residue clears the selection.
     */
    private void selectionChanged(JTextArea area, int start, int end) {
        Sequence sequence = null;
        int from = 0;
        int to = 0;
        try {
            int line = area.getLineOfOffset(start);
            int lineStart = area.getLineStartOffset(line);
            String row = rows.get(line);
            int fromColumn = Math.max(0, Math.min(row.length(), start - lineStart - nameWidth));
            int toColumn = area.getLineOfOffset(end) != line ? row.length() : Math.max(0, Math.min(row.length(), end - lineStart - nameWidth));
            from = row.substring(0, fromColumn).replace("-", "").length();
            to = row.substring(0, toColumn).replace("-", "").length();
            sequence = to > from ? sequences.get(line) : null;
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        if (sequence == selected && from == selectedFrom && to == selectedTo) {
            return;
        }
        if (selected != null && selected != sequence) {
            selected.setSelection(null);
        }
        selected = sequence;
        selectedFrom = from;
        selectedTo = to;
        if (sequence != null) {
            sequence.setSelection(new Region(from, to));
        }
    }
}
