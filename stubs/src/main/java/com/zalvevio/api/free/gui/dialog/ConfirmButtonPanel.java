// Stand-in for the host workbench: a dialog's OK, Cancel and Help buttons.
package com.zalvevio.api.free.gui.dialog;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The buttons sit in a FlowLayout; each calls its hook. */
public abstract class ConfirmButtonPanel extends JPanel {
    private final JButton confirmButton;
    private final JButton helpButton;

    public ConfirmButtonPanel(String confirmText, String cancelText, String helpText) {
        super(new FlowLayout(FlowLayout.RIGHT));
        confirmButton = new JButton(confirmText);
        JButton cancelButton = new JButton(cancelText);
        helpButton = new JButton(helpText);
        confirmButton.addActionListener(e -> confirmPressed());
        cancelButton.addActionListener(e -> cancelPressed());
        helpButton.addActionListener(e -> helpPressed());
        add(helpButton);
        add(confirmButton);
        add(cancelButton);
    }

    protected abstract void confirmPressed();

    protected abstract void cancelPressed();

    /** Nothing by default: help is usually wired through the HelpBroker. */
    protected void helpPressed() {
    }

    public JButton getConfirmButton() {
        return confirmButton;
    }

    public JButton getHelpButton() {
        return helpButton;
    }
}
