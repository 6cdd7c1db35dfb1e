// Stand-in for the host: the structure viewer's warning dialogs (JOptionPane).
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Warnings {
    public static void showPermissionExceptionDialog(ProjectFacade.PermissionException exception) {
        JOptionPane.showMessageDialog(parent(), exception.getMessage(), "Permission denied", JOptionPane.ERROR_MESSAGE);
    }

    public static void showGeneralExceptionDialog(String title, Exception exception) {
        String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
        JOptionPane.showMessageDialog(parent(), message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Asks whether the item may be deleted; true for yes. */
    public static boolean okayToDeleteProjectItem(ProjectItem item) {
        String name = item instanceof BindingSiteSetup ? ((BindingSiteSetup) item).getDisplayName()
                : item instanceof Molecule ? ((Molecule) item).getName() : String.valueOf(item);
        int answer = JOptionPane.showConfirmDialog(parent(), "This change will delete " + name + ". Do you want to continue?",
                "Delete " + name, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return answer == JOptionPane.YES_OPTION;
    }

    private static Component parent() {
        WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        return manager == null ? null : manager.getCurrentMainFrame();
    }
}
