package com.zalvevio.structure.viewer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.Workbench;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Starts the program as its main does and drives its Swing parts as a user would. */
final class Fixture {

    private Fixture() {
    }

    static WorkbenchManager start(String... dataFiles) {
        // Data files are taken relative to stubs/data/ under the working directory.
        String[] paths = Arrays.stream(dataFiles).map(f -> "stubs/data/" + f).toArray(String[]::new);
        return Workbench.start(paths);
    }

    static <T> T edt(Callable<T> task) {
        return Workbench.onEventThread(task);
    }

    static void edt(Runnable task) {
        edt(() -> {
            task.run();
            return null;
        });
    }

    /** Lets the event queue run what was posted so far (twice, for tasks posted by tasks). */
    static void flush() {
        // Each call waits for one pass of the event thread.
        edt(() -> null);
        edt(() -> null);
    }

    static List<Editor> editors(WorkbenchManager manager) {
        return manager.getWorkspaceManager().getCurrentWorkspace().getEditors();
    }

    static <E> E editor(WorkbenchManager manager, Class<E> type, int index) {
        List<E> found = new ArrayList<E>();
        for (Editor editor : editors(manager)) {
            if (type.isInstance(editor)) {
                found.add(type.cast(editor));
            }
        }
        // The index counts only editors of that type, in workspace order; too few throws
        // IndexOutOfBoundsException.
        return found.get(index);
    }

    static ProjectEditor projectEditor(WorkbenchManager manager) {
        return editor(manager, ProjectEditor.class, 0);
    }

    static <T extends ClcObject> T object(WorkbenchManager manager, Class<T> type, String name) {
        for (ClcObject object : manager.getObjects()) {
            if (type.isInstance(object) && name.equals(object.getName())) {
                return type.cast(object);
            }
        }
        // Throwing AssertionError makes a missing object fail the test rather than error it.
        throw new AssertionError("no " + type.getSimpleName() + " named " + name);
    }

    /** Selects the project tree's nodes that show the items, as a click in the tree does. */
    static void select(ProjectEditor editor, ProjectItem... items) {
        edt(() -> {
            JTree tree = editor.getProjectTreePanel().getTree();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            List<TreePath> paths = new ArrayList<TreePath>();
            // Visits every node. Nodes whose user object is not an Object3D are ignored, and items
            // are matched with equals.
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject() instanceof Object3D
                        && Arrays.asList(items).contains(((Object3D) node.getUserObject()).getProjectItem())) {
                    paths.add(new TreePath(node.getPath()));
                }
            }
            // Replaces the whole selection; no match leaves nothing selected.
            tree.setSelectionPaths(paths.toArray(new TreePath[0]));
        });
        // Lets the selection listeners and anything they post run before the caller goes on.
        flush();
    }

    /**
     * Depth-first, so the first match wins and a matching container is returned before its
     * children. It does not switch threads itself, so callers wrap it in edt.
     */
    static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                C found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container root, String text) {
        // Text must match exactly; null if no button has it.
        return edt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
    }

    /** The button of a project tree action in the editor's actions panel. */
    static AbstractButton actionButton(ProjectEditor editor, String name) {
        // Looks in the tree panel's parent, where the action buttons sit next to the tree.
        return button(editor.getProjectTreePanel().getParent(), name);
    }

    /** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
    static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void waitFor(BooleanSupplier condition, String what) {
        // The condition is polled on the event thread every 50 ms for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!edt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a showing dialog whose title starts with the text. */
    static JDialog dialog(String title) {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Dialogs without a title are skipped. The first showing match in
                // Window.getWindows order is returned.
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle() != null
                        && ((JDialog) window).getTitle().startsWith(title)) {
                    found[0] = (JDialog) window;
                    return true;
                }
            }
            return false;
        }, "dialog " + title);
        return found[0];
    }

    /** Presses the button of a showing dialog and waits until it closes. */
    static void press(JDialog dialog, String buttonText) {
        // Posted so that a modal dialog opened by the button cannot block the test, which then
        // waits until this dialog hides.
        clickLater(button(dialog, buttonText));
        waitFor(() -> !dialog.isShowing(), "dialog " + dialog.getTitle() + " to close");
    }

    /** The protein chain of the editor's project with the identifier. */
    static Chain chain(ProjectEditor editor, String id) {
        for (Protein protein : editor.getProject().getProteins()) {
            for (Chain chain : protein.getChains()) {
                if (id.equals(chain.getIdentifier())) {
                    return chain;
                }
            }
        }
        throw new AssertionError("no chain " + id);
    }

    /**
     * Selects the residues from (0-based) up to to (excluded) in the row of the named sequence of a
     * plain sequence or alignment editor, as a mouse drag over the text does; from == to clears.
     */
    static void selectResidues(AbstractEditor editor, String name, int from, int to) {
        edt(() -> {
            JTextArea area = find(editor.getModelView(), JTextArea.class, a -> true);
            int offset = 0;
            // The -1 limit keeps trailing empty lines, so the offsets count every newline.
            for (String line : area.getText().split("\n", -1)) {
                if (line.startsWith(name + " ")) {
                    List<Integer> columns = new ArrayList<Integer>();
                    // Skips the padding between the name and the residues.
                    int column = name.length();
                    while (line.charAt(column) == ' ') {
                        column++;
                    }
                    for (; column < line.length(); column++) {
                        // Gap characters are skipped, so from and to count residues, not columns.
                        // For a row "s  A-BC", from 1 to 3 selects the columns of B and C.
                        if (line.charAt(column) != '-') {
                            columns.add(column);
                        }
                    }
                    int start = offset + columns.get(from);
                    // The end is one past the last residue's column; from == to gives an empty
                    // selection at from.
                    area.select(start, to == from ? start : offset + columns.get(to - 1) + 1);
                    return;
                }
                // Adds 1 for the newline that split removed.
                offset += line.length() + 1;
            }
            throw new AssertionError("no row " + name);
        });
    }

    /** The message of the showing message box with that title, after pressing its OK. */
    static String closeMessage(String title) {
        JDialog box = dialog(title);
        // String.valueOf because the option pane's message need not be a String.
        String message = String.valueOf(edt(() -> find(box, JOptionPane.class, p -> true).getMessage()));
        press(box, "OK");
        return message;
    }

    /** The dialogs showing now. */
    static List<Window> showingDialogs() {
        return edt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                .collect(java.util.stream.Collectors.toList()));
    }
}
