/*
 * A deferred task that shows a notification with the issue count found during import, if that
 * count is above zero.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.base.utils.TextUtils;
import com.zalvevio.api.structure.viewer.editors.ConditionalInvokeLater;

class ImportIssuesTask extends ConditionalInvokeLater {
	final IssueNotifier owner;
	ImportIssuesTask(IssueNotifier issueNotifier) {
		owner = issueNotifier;
	}
	@Override
	public boolean isReady() {
		// Notification can only be done if rendered.
		return owner.panel.isShowing() && owner.panel.getHeight() > 0;
	}

	@Override
	public void doRun() {
		int count = owner.issueProvider.getIssueList().getIssues().size();
		if (count > 0) {
			owner.showNotification("Issues", TextUtils.pluralize("%s issue(s) found during import.", count), owner.icon);
		}
	}
}
