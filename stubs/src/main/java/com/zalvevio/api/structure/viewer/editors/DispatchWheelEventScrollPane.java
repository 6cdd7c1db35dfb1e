// Stand-in for the host: a scroll pane that passes wheel events on to its parent while it has nothing to scroll.
package com.zalvevio.api.structure.viewer.editors;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class DispatchWheelEventScrollPane extends JScrollPane {
    public DispatchWheelEventScrollPane(Component view) {
        super(view);
        addMouseWheelListener(e -> {
            if (!getVerticalScrollBar().isVisible() && getParent() != null) {
                getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, getParent()));
            }
        });
    }
}
