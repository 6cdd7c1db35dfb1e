// Stand-in for the host workbench: a panel laid out with GridBagConstraints.
package com.zalvevio.api.free.gui;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class StandardLayout extends JPanel {
    public StandardLayout() {
        super(new GridBagLayout());
    }
}
