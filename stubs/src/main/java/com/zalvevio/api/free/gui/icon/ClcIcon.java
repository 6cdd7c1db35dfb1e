// Stand-in for the host workbench: the host's icon type.
package com.zalvevio.api.free.gui.icon;

public interface ClcIcon {
}
