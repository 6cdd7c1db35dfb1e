/*
 * Table editor that lists the issues of a single IssueProvider and lets the user select or delete
 * them, but never add, cut or clip rows. initEditorInstance takes the provider's IssueList, or an
 * empty one, and registers a listener that clears the selection when the list is cleared. Only
 * after that does it call the superclass initialisation; createTableModel wraps that same list.
 * Selections and double-clicks are forwarded to the provider as issue-selected events, deletions
 * go through the provider, and cleanupInner removes the listener.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.actions.framework.toolbar.ClipComponent;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.Issue;
import com.zalvevio.api.structure.base.datatypes.IssueList;
import com.zalvevio.api.structure.base.datatypes.IssueProvider;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.structure.viewer.editors.Warnings;

import java.util.ArrayList;
import java.util.List;

public class IssueListEditor extends GeneralTableEditor implements ClipComponent {

	public static final String PLUGIN_GROUP = "free";
	private IssueList theIssueList;

	private IssueProvider theIssueProvider;

	private ObjectListener theIssueListListener;


	public String getClcHelpId() {
		return "IssueListEditor";
	}

	public String getName() {
		return "Issues";
	}

    public double getVersion() {
        return 1D;
    }

	/**
	 * Deletion is allowed for any non-empty row set; an empty one returns false.
	 */
	protected boolean canDeleteModelRows(int[] aRows) {
		if (aRows.length == 0) {
			return false;
		}
		return true;
	}


	@Override
	protected void handleDoubleClick(int aRow) {
		super.handleDoubleClick(aRow);
		// A double-click also counts as a selection, so the provider receives the selected issues.
		selectionMade();
	}


	protected void selectionMade() {
		super.selectionMade();
		// Sends the whole current selection, which is an empty list when no rows are selected.
		theIssueProvider.sendIssueSelectedEvent(getSelectedIssues(), true);
	}

	private List<Issue> getSelectedIssues() {
		// Selected rows are view indices; getModelRow converts each one to a model index before it
		// is used on the issue list.
		int[] viewRows = table.getSelectedRows();
		List<Issue> selectedIssues = new ArrayList<Issue>();
		for (int i = 0; i < viewRows.length; i++) {
			selectedIssues.add(theIssueList.getIssues().get(getModelRow(viewRows[i])));
		}
		return selectedIssues;
	}

	protected boolean canAddRows() {
		return false;
	}

	public boolean canDoClipOperation(String anAction) {
		return false;
	}

	protected boolean canCutModelRows(int[] aRows) {
		return false;
	}

	protected void deleteModelRows(int[] aRows) {
		// aRows are model indices used directly on the issue list; the selection is cleared first
		// so it does not refer to rows that are about to be removed.
		table.clearSelection();
		List<Issue> toDeleteIssues = new ArrayList<Issue>();
		for (int i = 0; i < aRows.length; i++) {
			toDeleteIssues.add(theIssueList.getIssues().get(aRows[i]));
		}
		try {
			// Removal goes through the provider; on a PermissionException a dialog is shown and
			// nothing is removed, although the selection has already been cleared.
			theIssueProvider.safeRemoveIssues(toDeleteIssues, WorkbenchManager.getSharedInstance(), null);
		} catch (ProjectFacade.PermissionException e) {
			Warnings.showPermissionExceptionDialog(e);
		}
	}

	public boolean canEdit(Class<?>[] aClass) {
		return aClass != null && aClass.length == 1 && IssueProvider.class.isAssignableFrom(aClass[0]);
	}

	protected boolean postInformationWhileAdjusting() {
		return false;
	}

	protected void initEditorInstance(WorkbenchManager aManager, ClcObject[] aObjects, Workspace aWorkspace) {
		// Only an IssueProvider is handled; otherwise the assert fails when assertions are
		// enabled, and the editor is left with no provider or list.
		if (aObjects[0] instanceof IssueProvider) {
			theIssueProvider = (IssueProvider) aObjects[0];
			theIssueList = theIssueProvider.getIssueList();
			// A provider without a list gets an empty local IssueList, so the table model is never
			// built on null.
			if (theIssueList == null) {
				theIssueList = new IssueList();
			}
			Logger.clcInfo("Starting IssueListEditor for: " + theIssueProvider);

			theIssueListListener = new ObjectListener() {
				public void eventOccurred(ObjectEvent e) {
					// Only clear events are acted on; dropping the selection stops rows from
					// indexing past the now-empty list.
					if (e instanceof IssueList.IssueListClear) {
						table.clearSelection();
					}
				}
			};
			theIssueProvider.addListener(theIssueListListener);

			// Kept after the fields above are set, because createTableModel reads theIssueList.
			super.initEditorInstance(aManager, aObjects, aWorkspace, true, true);
		} else {
			assert false;
		}

	}

	protected void cleanupInner() {
		super.cleanupInner();
		// The null check covers an editor whose initialisation took the non-provider branch and
		// never registered a listener.
		if (theIssueProvider != null) {
			theIssueProvider.removeListener(theIssueListListener);
		}
	}

	protected RepaintableTableModel createTableModel() {
		return new IssueTableModel(theIssueList);
	}

	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon("editors/structure/issues_editor");
	}

	public String getClassKey() {
		return "com.zalvevio.structure.viewer.editors.IssueListEditor";
	}
}
