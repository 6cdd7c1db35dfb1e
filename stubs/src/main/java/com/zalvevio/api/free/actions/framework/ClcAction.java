// Stand-in for the host workbench: base class of actions (menu entries, buttons).
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/** As a Swing Action its name, tooltip and icon come from getName, getToolTip and createIcon. */
public abstract class ClcAction extends AbstractAction {
    protected WorkbenchManager manager;
    private Icon icon;

    public ClcAction() {
    }

    /** Called once by the host when it loads the action. */
    public void init(WorkbenchManager manager) {
        this.manager = manager;
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    /** The icon from createIcon(), made once. */
    public Icon getIcon() {
        if (icon == null) {
            ClcIcon created = createIcon();
            icon = created instanceof Icon ? (Icon) created : null;
        }
        return icon;
    }

    public Object getValue(String key) {
        if (Action.NAME.equals(key)) {
            return getName();
        }
        if (Action.SHORT_DESCRIPTION.equals(key)) {
            return getToolTip();
        }
        if (Action.SMALL_ICON.equals(key)) {
            return getIcon();
        }
        return super.getValue(key);
    }

    /** Runs execute(event) (the event may be null); an exception is shown in a message. */
    public void actionPerformed(ActionEvent event) {
        try {
            execute(event);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(manager == null ? null : manager.getCurrentMainFrame(),
                    getName() + " failed: " + e, getName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    public abstract String getName();

    public abstract String getToolTip();

    public abstract String getClassKey();

    public abstract ClcIcon createIcon();

    protected abstract void execute(ActionEvent event) throws Exception;

    public abstract boolean invokesDialog();

    public abstract boolean appliesTo(Class<?>[] objectTypes);

    public abstract int getPreferredMenuLocation();

    public abstract boolean isInToolBar();

    public abstract boolean isInMenu();
}
