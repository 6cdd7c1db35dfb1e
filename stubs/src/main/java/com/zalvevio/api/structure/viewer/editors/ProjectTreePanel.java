// Stand-in for the host: the panel holding the project tree; it rebuilds the tree when the viewer's objects change.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.viewer.events.SelectionChangedEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProjectTreePanel extends JPanel implements EventListener<Object> {
    private final ProjectTree tree;

    public ProjectTreePanel(StructureViewer viewer) {
        super(new BorderLayout());
        tree = new ProjectTree(viewer);
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(new Dimension(220, 260));
        add(scrollPane, BorderLayout.CENTER);
        viewer.getAssembler().addObjectChangedListener(this);
    }

    public ProjectTree getProjectTree() {
        return tree;
    }

    public ProjectTree getTree() {
        return tree;
    }

    public ProjectTreeActionHandler getActionHandler() {
        return tree.getActionHandler();
    }

    public void cleanup() {
        tree.cleanup();
        removeAll();
    }

    /** Any change of the viewer's objects (not of its selection) rebuilds the tree. */
    public void eventReceived(Object event) {
        if (!(event instanceof SelectionChangedEvent)) {
            tree.rebuild();
        }
    }
}
