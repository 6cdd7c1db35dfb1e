// Stand-in for the host workbench: a title button over content that it opens and closes.
package com.zalvevio.api.free.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/** Opening or closing fires the property change "open". */
public class FlippingTitleComponent extends JPanel {
    private final String title;
    private final JButton titleButton = new JButton();
    private final JPanel body = new JPanel(new BorderLayout());
    private boolean open = true;

    public FlippingTitleComponent(String title, Component content, int indent, boolean style1, boolean style2) {
        this(title, content, indent, style1, style2, false, false);
    }

    /** The four style flags are not used by the stand-in; the content is indented by indent pixels. */
    public FlippingTitleComponent(String title, Component content, int indent, boolean style1, boolean style2, boolean style3, boolean style4) {
        super(new BorderLayout());
        this.title = title;
        titleButton.setHorizontalAlignment(JButton.LEFT);
        titleButton.setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
        titleButton.setContentAreaFilled(false);
        titleButton.setFont(titleButton.getFont().deriveFont(Font.BOLD));
        titleButton.addActionListener(e -> setOpen(!open));
        body.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
        body.add(content);
        add(titleButton, BorderLayout.NORTH);
        add(body, BorderLayout.CENTER);
        showTitle();
    }

    public void setOpen(boolean open) {
        boolean wasOpen = this.open;
        this.open = open;
        body.setVisible(open);
        showTitle();
        revalidate();
        firePropertyChange("open", wasOpen, open);
    }

    public boolean isOpen() {
        return open;
    }

    private void showTitle() {
        titleButton.setText((open ? "\u25be " : "\u25b8 ") + title);
    }
}
