/*
 * Shows notifications one at a time, in the order they were queued. `enqueue` adds to the pending
 * deque on the Swing event thread and starts the next message if none is current. The message
 * showing becomes `current` until it calls `dismissCurrent`, which shows the next one. When
 * nothing is left, the glass pane is cleared and hidden.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GraphicsEnvironment;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class NotificationQueue {
    private Deque<NotificationMessage> pending;
    /**
     * The message now on screen, or null. While it is set, newly queued messages wait.
     */
    private NotificationMessage current;

    public NotificationQueue() {
        this.pending = new ArrayDeque<>();
    }

    public void enqueue(NotificationMessage message) {
        // Without a display nothing can be shown, so messages are dropped.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            // Calls from other threads are re-posted to the event thread, so the deque and
            // `current` are only touched there.
            SwingUtilities.invokeLater(new EnqueueTask(this, message));
        } else {
            this.pending.add(message);
            showNext();
        }
    }

    private void showNext() {
        if (this.current != null) {
            return;
        }
        this.current = this.pending.poll();
        if (this.current != null) {
            this.current.show(this);
        } else {
            // The queue has run dry, so everything on the glass pane is removed and the pane is
            // hidden.
            JComponent glassPane = (JComponent) WorkbenchManager.getSharedInstance().getCurrentMainFrame().getGlassPane();
            if (glassPane != null) {
                glassPane.removeAll();
                glassPane.setVisible(false);
            }
        }
    }

    public void dismissCurrent() {
        this.current = null;
        showNext();
    }
}
