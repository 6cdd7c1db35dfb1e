/*
 * Table model that shows an IssueList in four columns: category, description, location within a
 * molecule, and source. Each row index maps straight into the list's issues, and the model
 * subscribes to the list's owner so that an IssueListChanged event redraws the whole table.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.structure.base.datatypes.Issue;
import com.zalvevio.api.structure.base.datatypes.IssueList;
import com.zalvevio.api.structure.base.datatypes.MoleculeIssue;

public class IssueTableModel extends RepaintableTableModel implements ObjectListener {
    private static final long serialVersionUID = 1L;
    private final IssueList issues;

    public IssueTableModel(IssueList issues) {
        this.issues = issues;
        // A list without an owner gets no subscription, so its table does not refresh on its own.
        if(issues.getOwner() != null) {
            issues.getOwner().addListener(this);
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Issue issue = issues.getIssues().get(rowIndex);
        switch(columnIndex) {
            case 0:
                return issue.getCategory();
            case 1:
                return issue.getDescription();
            case 2:
                // Only molecule issues have a molecule column entry. Any other issue type shows an
                // empty cell, and a molecule issue whose molecule is null shows the text null.
                if(issue instanceof MoleculeIssue) {
                    MoleculeIssue moleculeIssue = (MoleculeIssue)issue;
                    if(moleculeIssue.getMolecule() == null)
                        return "null";
                    return moleculeIssue.getMolecule().getLocationName(moleculeIssue.getAtoms());
                } else {
                    return "";
                }
            case 3:
                return issue.getLocation();
        }
        // Reached only for a column outside 0 to 3. With assertions disabled, the cell shows N/A
        // instead.
        assert false;
        return "N/A";
    }

    public String getColumnName(int column) {
        switch(column) {
            case 0:
                return "Category";
            case 1:
                return "Text";
            case 2:
                return "Molecule";
            case 3:
                return "Source";
        }
        // Same fallback as getValueAt: any column beyond the four known ones is named N/A when
        // assertions are off.
        assert false;
        return "N/A";
    }

    public int getRowCount() {
        return issues.getIssues().size();
    }

    public int getColumnCount() {
        return 4;
    }

    public void eventOccurred(final ObjectEvent event) {
        // Any other event from the owner is ignored. A list change redraws all rows, because the
        // row count may have changed.
        if(event instanceof IssueList.IssueListChanged) {
            fireTableDataChanged();
        }
    }

}
