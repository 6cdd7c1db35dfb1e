/*
 * A mouse listener placed on a notification's rectangle. It keeps a reference to that notification
 * and passes button releases to the default adapter behaviour.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DismissListener extends MouseAdapter {
	final NotificationMessage owner;
	DismissListener(NotificationMessage notificationMessage) {
		super();
		this.owner = notificationMessage;
	}
	@Override
	public void mouseReleased(MouseEvent event) {
		super.mouseReleased(event);
	}
}
