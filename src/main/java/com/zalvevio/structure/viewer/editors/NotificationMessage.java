/*
 * Describes a timed pop-up message and shows it on the main window's glass pane as a filled
 * rectangle with a title, message and optional icon. Its location is an offset from an anchor
 * panel, converted into the frame's coordinates. `show` starts a 50 ms Swing timer whose
 * `FadeListener` fades the rectangle in and out and then tells the queue to move on. The setters
 * only take effect if they are called before `show`.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.MessageRectangle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

public class NotificationMessage {
	/**
	 * Timing defaults in milliseconds, used by the short constructor: fade-in length, stay time
	 * and full lifetime.
	 */
	public static final int FADE_IN_TIME = 200;
	public static final int STAY_TIME = 500;
	public static final int TOTAL_TIME = 4000;
	private static final Point DEFAULT_LOCATION = new Point(0, 0);
	private static final Dimension DEFAULT_SIZE = new Dimension(240, 110);
	private static final Color BACKGROUND_COLOR = new Color(0.1f, 0.2f, 0.4f);
	private String title;
	private String message;
	private JPanel anchorPanel;
	private Icon icon;
	/**
	 * The timing fields are package-visible so `FadeListener` can read them while fading.
	 */
	int fadeInTime;
	int stayTime;
	int totalTime;
	private Point location;
	private Dimension size;

	public NotificationMessage(String title, String message, JPanel anchorPanel,
			int fadeInTime, int stayTime, int totalTime, Point location,
			Dimension size) {
		super();
		this.title = title;
		this.message = message;
		this.anchorPanel = anchorPanel;
		this.fadeInTime = fadeInTime;
		this.stayTime = stayTime;
		this.totalTime = totalTime;
		this.size = size;
		this.location = location;
	}
	
	public NotificationMessage(String title, String message, JPanel anchorPanel) {
		this(title, message, anchorPanel, FADE_IN_TIME, STAY_TIME, TOTAL_TIME, DEFAULT_LOCATION, DEFAULT_SIZE);
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	public void setFadeInTime(int fadeInTime) {
		this.fadeInTime = fadeInTime;
	}
	public void setStayTime(int stayTime) {
		this.stayTime = stayTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	
	public void setLocation(Point location) {
		this.location = location;
	}
	
	public void setSize(Dimension size) {
		this.size = size;
	}
	
	public void show(NotificationQueue queue) {
		// When the frame or the anchor panel isn't showing, the message dismisses itself right
		// away. Without this the queue would keep it as current and never show the next message.
		if (!WorkbenchManager.getSharedInstance().getCurrentMainFrame().isShowing()||!anchorPanel.isShowing()) {
			queue.dismissCurrent();
			return;
		}
		final MessageRectangle rectangle = new MessageRectangle();
		rectangle.setFillColor(BACKGROUND_COLOR);
		if (icon != null) {
			rectangle.setIcon(icon);
		}
		Point mainFramePoint = WorkbenchManager.getSharedInstance().getCurrentMainFrame().getLocationOnScreen();
		// The offset is relative to the anchor panel and is converted into frame coordinates. With
		// the anchor at screen (300, 200), the frame at (100, 50) and an offset of (0, 360), the
		// rectangle lands at (200, 510).
		rectangle.setPositionX(location.x + anchorPanel.getLocationOnScreen().x - mainFramePoint.x);
		rectangle.setPositionY(location.y + anchorPanel.getLocationOnScreen().y - mainFramePoint.y);
		rectangle.setSize((int)size.getWidth(), (int)size.getHeight());
		rectangle.setTitle(title);
		rectangle.setMessage(message);
		rectangle.addMouseListener(new DismissListener(this));
		
		JComponent glassPane = (JComponent) WorkbenchManager.getSharedInstance().getCurrentMainFrame().getGlassPane();
		glassPane.add(rectangle);
		glassPane.setVisible(true);
		rectangle.setVisible(true);
		
		// Each 50 ms tick runs the fade listener, which stops this timer itself once the opacity
		// reaches zero.
		final Timer timer = new Timer(50, null);
		timer.addActionListener(new FadeListener(this, rectangle, glassPane, timer, queue));
		timer.start();
	}		
}
