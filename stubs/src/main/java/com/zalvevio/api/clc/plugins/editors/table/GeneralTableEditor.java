// Stand-in for the host workbench: an editor showing a table model, with selection, double click and delete.
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * A JTable over createTableModel(): a selection change calls selectionMade, a double click
 * handleDoubleClick, and the Delete key or the context menu's "Delete" deleteModelRows with the
 * selected model rows when canDeleteModelRows allows.
 */
public abstract class GeneralTableEditor extends AbstractEditor {
    protected JTable table;

    public GeneralTableEditor() {
    }

    /** Builds the table; the two flags are not used by the stand-in. */
    protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace, boolean flag1, boolean flag2) {
        table = new JTable(createTableModel());
        table.setAutoCreateRowSorter(true);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() || postInformationWhileAdjusting()) {
                selectionMade();
            }
        });
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        table.getActionMap().put("delete", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                deleteSelectedRows();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row >= 0) {
                    handleDoubleClick(row);
                }
            }

            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu menu = new JPopupMenu();
                    JMenuItem delete = menu.add("Delete");
                    delete.setEnabled(canDeleteModelRows(selectedModelRows()));
                    delete.addActionListener(event -> deleteSelectedRows());
                    menu.show(table, e.getX(), e.getY());
                }
            }
        });
    }

    /** Called with the (view) row that was double clicked. */
    protected void handleDoubleClick(int row) {
    }

    /** Called when the table's selection has changed. */
    protected void selectionMade() {
    }

    protected int getModelRow(int viewRow) {
        return table.convertRowIndexToModel(viewRow);
    }

    protected abstract RepaintableTableModel createTableModel();

    protected JComponent createModelView() {
        return new JScrollPane(table);
    }

    /** Whether rows may be added; the stand-in offers no row adding. */
    protected boolean canAddRows() {
        return false;
    }

    protected boolean canDeleteModelRows(int[] modelRows) {
        return false;
    }

    protected void deleteModelRows(int[] modelRows) {
    }

    /** Whether rows may be cut; the stand-in offers no cutting. */
    protected boolean canCutModelRows(int[] modelRows) {
        return false;
    }

    /** Whether selectionMade is also called while the selection is still being adjusted. */
    protected boolean postInformationWhileAdjusting() {
        return false;
    }

    private int[] selectedModelRows() {
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getModelRow(rows[i]);
        }
        return rows;
    }

    private void deleteSelectedRows() {
        int[] rows = selectedModelRows();
        if (canDeleteModelRows(rows)) {
            deleteModelRows(rows);
        }
    }
}
