// Stand-in for the host workbench: the table model of a GeneralTableEditor.
package com.zalvevio.api.free.editors.framework;

import javax.swing.table.AbstractTableModel;

public abstract class RepaintableTableModel extends AbstractTableModel {
    public RepaintableTableModel() {
    }
}
