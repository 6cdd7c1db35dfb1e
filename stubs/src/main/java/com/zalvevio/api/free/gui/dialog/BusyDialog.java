// Stand-in for the host workbench: runs a task off the event thread behind a modal "busy" dialog.
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.process.ProgressMeasurer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Both methods return when the task has ended. On the event thread the task runs in a worker
 * thread while a modal dialog keeps the user interface alive; elsewhere it simply runs. An
 * exception of the task is rethrown to the caller.
 */
public class BusyDialog {

    /** With a progress bar following the measurer and a Cancel button that asks it to stop. */
    public static void showBusyMessageWithProgress(String message, Frame parent, ProgressMeasurer measurer, Runnable task) {
        run(message, parent, measurer, task);
    }

    public static void showBusyMessageIfNecessary(String message, Frame parent, Runnable task) {
        run(message, parent, null, task);
    }

    private static void run(String message, Frame parent, ProgressMeasurer measurer, Runnable task) {
        if (!SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        JDialog dialog = new JDialog(parent, "Please wait", true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JProgressBar bar = new JProgressBar(0, 1000);
        bar.setIndeterminate(measurer == null);
        bar.setStringPainted(measurer != null);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        if (measurer != null) {
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(e -> measurer.stop());
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(cancel);
            panel.add(buttons, BorderLayout.SOUTH);
        }
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);

        Timer timer = new Timer(100, e -> {
            bar.setValue((int) (measurer.getProgress() * 1000));
            bar.setString(measurer.getCurrentActivity());
        });
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                SwingUtilities.invokeLater(dialog::dispose);
            }
        }, "Busy: " + message);
        worker.start();
        if (measurer != null) {
            timer.start();
        }
        dialog.setVisible(true);
        timer.stop();
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
    }
}
