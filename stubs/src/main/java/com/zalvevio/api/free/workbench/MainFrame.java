// Stand-in for the host workbench: the main frame (navigation list, workspace, status line, menus).
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.ObjectViewState;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Also the "current main frame"; its glass pane is a transparent panel without layout. */
public class MainFrame extends JFrame {
    private final WorkbenchManager manager;
    private final JLabel statusLine = new JLabel(" ");
    private Timer statusTimer;

    MainFrame(WorkbenchManager manager) {
        super("Workbench");
        this.manager = manager;
        JPanel glassPane = new JPanel(null);
        glassPane.setOpaque(false);
        setGlassPane(glassPane);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(new NavigationList(manager)),
                manager.getWorkspaceManager().getCurrentWorkspace().getComponent());
        split.setDividerLocation(180);
        statusLine.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu("File", item("Export image...", editor -> exportImage(editor))));
        menuBar.add(menu("Edit", item("Delete", AbstractEditor::deleteSelection)));
        menuBar.add(menu("View", item("Zoom to fit", AbstractEditor::zoomToFit), item("Save view", this::saveView),
                item("Reset view", AbstractEditor::setEditorStateToDefault)));
        menuBar.add(menu("Help", item("Help for this editor", editor -> manager.showHelp(editor.getClcHelpId()))));
        setJMenuBar(menuBar);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.min(1400, screen.width), Math.min(1000, screen.height));
    }

    /**
     * The stand-in keeps no per-container object selection: a mouse press anywhere in an editor's
     * view, this container included, already makes that editor current.
     */
    public void registerCurrentObjectsContainer(JComponent container, Editor editor) {
    }

    /** Shows the text in the status line for the given time in milliseconds. */
    public void postInformation(String text, boolean important, int milliseconds) {
        Runnable post = () -> {
            statusLine.setText(text);
            if (statusTimer != null) {
                statusTimer.stop();
            }
            if (milliseconds > 0) {
                statusTimer = new Timer(milliseconds, e -> statusLine.setText(" "));
                statusTimer.setRepeats(false);
                statusTimer.start();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            post.run();
        } else {
            SwingUtilities.invokeLater(post);
        }
    }

    private static JMenu menu(String name, JMenuItem... items) {
        JMenu menu = new JMenu(name);
        for (JMenuItem item : items) {
            menu.add(item);
        }
        return menu;
    }

    /** A menu item that runs the command on the current editor, if there is one. */
    private JMenuItem item(String name, Consumer<AbstractEditor> command) {
        JMenuItem item = new JMenuItem(name);
        ActionListener listener = e -> {
            Editor editor = manager.getEditorManager().getCurrentEditor();
            if (editor instanceof AbstractEditor) {
                command.accept((AbstractEditor) editor);
            }
        };
        item.addActionListener(listener);
        return item;
    }

    /** Saves the editor's state on its object; the workspace applies it when the object is opened again. */
    private void saveView(AbstractEditor editor) {
        ObjectViewState.saveViewState(editor.getEditingObjects(false)[0], editor.getClassKey(), "Saved view", editor.getEditorState(), manager);
    }

    private void exportImage(AbstractEditor editor) {
        if (!(editor instanceof ImageProducer)) {
            JOptionPane.showMessageDialog(this, "This editor cannot export an image.", "Export image", JOptionPane.WARNING_MESSAGE);
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(editor.getObjectName() + ".png"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            ImageIO.write(((ImageProducer) editor).getImage(new PrintSetting(), 72, new ProgressMeasurer()), "png", chooser.getSelectedFile());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Export image", JOptionPane.ERROR_MESSAGE);
        }
    }
}
