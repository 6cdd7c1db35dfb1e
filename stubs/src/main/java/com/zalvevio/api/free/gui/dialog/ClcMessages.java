// Stand-in for the host workbench: message boxes.
package com.zalvevio.api.free.gui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ClcMessages {
    public static void showWarning(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void showInformation(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
