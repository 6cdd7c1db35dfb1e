// Stand-in for the host workbench: an icon named by its resource path; the stand-in's icons are blank 16x16 placeholders.
package com.zalvevio.api.free.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DefaultClcIcon implements ClcIcon, Icon {
    public DefaultClcIcon(String path) {
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}
