/*
 * Drives one notification's fade, called on each tick of the notification's Swing timer. From the
 * time elapsed since construction it works out an opacity and applies it to the rectangle when the
 * value changes. When the opacity reaches exactly zero, it removes the rectangle, stops the timer
 * and lets the queue move on to the next message.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.base.utils.MiscUtils;
import com.zalvevio.framework.general.MessageRectangle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

class FadeListener implements ActionListener {
	long startTime;
	double lastOpacity;
	final MessageRectangle rectangle;
	final JComponent glassPane;
	final Timer timer;
	final NotificationQueue queue;
	final NotificationMessage owner;
	FadeListener(NotificationMessage notificationMessage, MessageRectangle rectangle, JComponent glassPane, Timer timer, NotificationQueue queue) {
		this.owner = notificationMessage;
		this.rectangle = rectangle;
		this.glassPane = glassPane;
		this.timer = timer;
		this.queue = queue;
		startTime = System.currentTimeMillis();
		// -1 can't equal any computed opacity, so the first tick with time past zero always
		// applies its value.
		lastOpacity = -1;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		double time = System.currentTimeMillis() - startTime;
		// The third argument is the total time minus the stay time: 3500 ms with the default 200,
		// 500 and 4000.
		double op = MiscUtils.fadeInOut(time , owner.fadeInTime, owner.totalTime - owner.stayTime, owner.totalTime);
		if (op != lastOpacity && time > 0) {
			rectangle.setOpacity((float)op);
			rectangle.refresh();
			// Cleanup waits for exactly zero, so the rectangle stays on the glass pane until the
			// fade curve returns 0.
			if (op == 0) {
				glassPane.remove(rectangle);
				rectangle.setVisible(false);
				timer.stop();
				queue.dismissCurrent();
			}
			lastOpacity = op;
		}
	}
}
