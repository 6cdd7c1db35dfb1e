// Stand-in for the host workbench: a named group of actions and sub-groups (a menu section).
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

public class ActionGroup {
    public static final int AREATYPE = 0;

    private final String classKey;
    private final List<ClcAction> actions = new ArrayList<ClcAction>();
    private final List<ActionGroup> groups = new ArrayList<ActionGroup>();

    /** The stand-in keeps only the class key; the name, type and parent group are not used. */
    public ActionGroup(WorkbenchManager manager, String classKey, String name, int type, Object parent) {
        this.classKey = classKey;
    }

    /** The key ActionManager.findActionGroup finds the group by. */
    public String getClassKey() {
        return classKey;
    }

    public void addActionGroup(ActionGroup group) {
        groups.add(group);
    }

    public void addAction(ClcAction action) {
        actions.add(action);
    }

    /** The group's own actions (not those of its sub-groups). */
    public List<ClcAction> getContainedActions() {
        return new ArrayList<ClcAction>(actions);
    }

    /** A popup menu of the actions, followed by each non-empty sub-group after a separator. */
    public JPopupMenu getPopup() {
        JPopupMenu popup = new ClcPopupMenu();
        addItems(popup);
        return popup;
    }

    private void addItems(JPopupMenu popup) {
        for (ClcAction action : actions) {
            popup.add(action);
        }
        for (ActionGroup group : groups) {
            if (popup.getComponentCount() > 0 && !group.isEmpty()) {
                popup.addSeparator();
            }
            group.addItems(popup);
        }
    }

    private boolean isEmpty() {
        return actions.isEmpty() && groups.stream().allMatch(ActionGroup::isEmpty);
    }
}
