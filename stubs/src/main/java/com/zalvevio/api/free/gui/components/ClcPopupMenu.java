// Stand-in for the host workbench: the host's popup menu.
package com.zalvevio.api.free.gui.components;

import javax.swing.JPopupMenu;

public class ClcPopupMenu extends JPopupMenu {
    public ClcPopupMenu() {
    }
}
