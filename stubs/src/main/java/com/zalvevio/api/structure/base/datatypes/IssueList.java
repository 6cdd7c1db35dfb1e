// Stand-in for the host workbench: the issues of an issue provider; changes are sent to the
// provider's object listeners.
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.util.ArrayList;
import java.util.List;

public class IssueList {
    private final List<Issue> issues = new ArrayList<Issue>();
    private IssueProvider owner;

    public IssueList() {
    }

    public List<Issue> getIssues() {
        return issues;
    }

    public IssueProvider getOwner() {
        return owner;
    }

    void setOwner(IssueProvider owner) {
        this.owner = owner;
    }

    public void addIssue(Issue issue) {
        issues.add(issue);
        fire(new IssueListChanged(this));
    }

    /** Removes the issues; IssueListClear is sent first when none remain. */
    public void removeIssues(List<Issue> removed) {
        issues.removeAll(removed);
        if (issues.isEmpty()) {
            fire(new IssueListClear(this));
        }
        fire(new IssueListChanged(this));
    }

    private void fire(ObjectEvent event) {
        if (owner instanceof AbstractClcObject) {
            ((AbstractClcObject) owner).fireEvent(event);
        }
    }

    public static class IssueListChanged extends ObjectEvent {
        public IssueListChanged(Object source) {
            super(source);
        }
    }

    public static class IssueListClear extends ObjectEvent {
        public IssueListClear(Object source) {
            super(source);
        }
    }
}
