/*
 * A deferred task that notifies the user of issues added since the notifier last counted, then
 * clears the notifier's pending flag and stores the new count.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.base.utils.TextUtils;
import com.zalvevio.api.structure.viewer.editors.ConditionalInvokeLater;

class NewIssuesTask extends ConditionalInvokeLater {
	final IssueNotifier owner;
	NewIssuesTask(IssueNotifier issueNotifier) {
		owner = issueNotifier;
	}
	@Override
	public boolean isReady() {
		return owner.panel.getHeight() > 0;
	}

	@Override
	public void doRun() {
		int issueCount = owner.issueProvider.getIssueList().getIssues().size();
		// For example, a stored count of 3 and a current count of 5 give 2 new issues. A shrinking
		// list gives a negative value and no notification.
		int numNewIssues = issueCount - owner.issueCount;
		
		if (numNewIssues > 0) {
			owner.showNotification("Issues", TextUtils.pluralize("%s new issue(s) found.", numNewIssues), owner.icon);
		}
		owner.notificationPending = false;
		owner.issueCount = issueCount;
	}

	@Override
	public void timedOut() {
		// On timeout nothing is shown, but the count is brought up to date so issues added
		// meanwhile aren't announced later.
		owner.notificationPending = false;
		owner.issueCount = owner.issueProvider.getIssueList().getIssues().size();
	}
}
