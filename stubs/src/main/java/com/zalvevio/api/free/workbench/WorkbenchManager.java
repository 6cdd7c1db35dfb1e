// Stand-in for the host workbench: access to the workbench's managers, main frame, help and objects.
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;

import java.awt.MenuItem;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class WorkbenchManager {
    private static WorkbenchManager sharedInstance;

    private final ActionManager actionManager;
    private final EditorManager editorManager = new EditorManager();
    private final WorkspaceManager workspaceManager;
    final DefaultListModel<ClcObject> objects = new DefaultListModel<ClcObject>();
    private final MainFrame mainFrame;
    private final HelpBroker helpBroker;

    /** Creates the workbench with its main frame (not yet shown) and makes it the shared instance. */
    WorkbenchManager() {
        sharedInstance = this;
        actionManager = new ActionManager(this);
        workspaceManager = new WorkspaceManager(this);
        mainFrame = new MainFrame(this);
        helpBroker = createHelpBroker();
    }

    public static WorkbenchManager getSharedInstance() {
        return sharedInstance;
    }

    /** Runs each object modification at once, in the calling thread. */
    public static Executor getObjectModificationExecutor() {
        return Runnable::run;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public WorkspaceManager getWorkspaceManager() {
        return workspaceManager;
    }

    public EditorManager getEditorManager() {
        return editorManager;
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    public JFrame getCurrentMainFrame() {
        return mainFrame;
    }

    public HelpBroker getHelpBroker() {
        return helpBroker;
    }

    /** Adds the object to the navigation list. */
    public void addObject(ClcObject object) {
        Workbench.onEventThread(() -> {
            objects.addElement(object);
            return null;
        });
    }

    /** The navigation list's objects, in order. */
    public List<ClcObject> getObjects() {
        return Workbench.onEventThread(() -> Collections.list(objects.elements()));
    }

    /** Shows a help topic: the stand-in has no help pages, so it names the topic id. */
    void showHelp(String helpId) {
        JOptionPane.showMessageDialog(mainFrame, "Help topic: " + helpId, "Help", JOptionPane.INFORMATION_MESSAGE);
    }

    /** A HelpBroker whose help buttons and topics only show the topic id. */
    private HelpBroker createHelpBroker() {
        HelpSet helpSet = new HelpSet();
        return (HelpBroker) Proxy.newProxyInstance(HelpBroker.class.getClassLoader(), new Class<?>[] { HelpBroker.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getHelpSet":
                        return helpSet;
                    case "enableHelpOnButton":
                        if (args[0] instanceof AbstractButton) {
                            ((AbstractButton) args[0]).addActionListener(e -> showHelp((String) args[1]));
                        } else if (args[0] instanceof MenuItem) {
                            ((MenuItem) args[0]).addActionListener(e -> showHelp((String) args[1]));
                        }
                        return null;
                    case "showID":
                    case "setCurrentID":
                        showHelp(String.valueOf(args[0]));
                        return null;
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "help broker stand-in";
                    default:
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }
}
