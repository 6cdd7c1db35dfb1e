/*
 * Turns issue-list changes into on-screen notifications through a shared `NotificationQueue`.
 * Change events schedule one `NewIssuesTask` at a time. That task compares the current issue count
 * with the stored `issueCount` and announces only the increase. `showImportIssuesOnce` separately
 * announces the import issues, at most once per provider per session. Both tasks read and update
 * this object's package-visible fields.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.structure.base.datatypes.IssueList;
import com.zalvevio.api.structure.base.datatypes.IssueProvider;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JPanel;

public class IssueNotifier implements ObjectListener {
	IssueProvider issueProvider;
	/**
	 * The issue count last seen. New-issue notifications report the increase over this value.
	 */
	int issueCount;
	/**
	 * True while a `NewIssuesTask` is scheduled but has not finished. It makes a burst of change
	 * events produce a single task.
	 */
	boolean notificationPending;
	JPanel panel;
	private NotificationQueue queue;
	Icon icon = new DefaultClcIcon("editors/structure/issues_editor");

	public IssueNotifier(IssueProvider issueProvider, JPanel panel, NotificationQueue queue) {
		this.issueProvider = issueProvider;
		this.panel = panel;
		this.queue = queue;
		this.issueCount = issueProvider.getIssueList().getIssues().size();
	}

	@Override
	public void eventOccurred(ObjectEvent evt) {
		if (evt instanceof IssueList.IssueListChanged) {
			scheduleNotification();
		}
	}
	
	final void showNotification(String title, String message, Icon icon) {
		NotificationMessage notificationMessage = new NotificationMessage(title, message, panel);
		notificationMessage.setIcon(icon);
		// Places the message near the bottom-left of the panel. With a 500-pixel panel, y is 360,
		// and the default 110-pixel-high message ends at 470.
		notificationMessage.setLocation(new Point(0, panel.getHeight()-140));
		queue.enqueue(notificationMessage);
	}
	
	private void scheduleNotification() {
		// Later events that arrive while a task is pending are covered by that task, since it
		// reads the count when it runs.
		if (notificationPending) return;
		notificationPending = true;
		new NewIssuesTask(this).invokeLater();
	}

	
	public void showImportIssuesOnce() {
		IssueProvider.State state = IssueProvider.State.get(issueProvider);
		// Providers created in an earlier session, or already shown in this one, get no import
		// notification.
		if (state == IssueProvider.State.CREATED_EARLIER_SESSION) return;
		if (state == IssueProvider.State.SHOWN_THIS_SESSION) return;
		// The state is marked as shown before scheduling, so a second call returns early even if
		// the first task hasn't run yet.
		IssueProvider.State.set(issueProvider, IssueProvider.State.SHOWN_THIS_SESSION);
		new ImportIssuesTask(this).invokeLater();
	}
}
