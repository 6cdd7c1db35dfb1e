// Stand-in for the host workbench: an object with an issue list (a Molecule Project).
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.ProjectFacade;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public interface IssueProvider {
    IssueList getIssueList();

    /** Sends an IssueSelectedEvent to the provider's issue listeners. */
    void sendIssueSelectedEvent(List<Issue> issues, boolean autoZoom);

    /** Removes the issues unless a permission controller denies changes. */
    void safeRemoveIssues(List<Issue> issues, WorkbenchManager manager, Object option) throws ProjectFacade.PermissionException;

    void addListener(ObjectListener listener);

    void removeListener(ObjectListener listener);

    public static class IssueSelectedEvent {
        private final List<Issue> issues;
        private final boolean autoZoom;

        public IssueSelectedEvent(List<Issue> issues, boolean autoZoom) {
            this.issues = issues;
            this.autoZoom = autoZoom;
        }

        public List<Issue> getIssues() {
            return issues;
        }

        public boolean doAutoZoom() {
            return autoZoom;
        }
    }

    /** Whether a provider's import issues were shown; kept per provider, null when never set. */
    public enum State {
        CREATED_EARLIER_SESSION, SHOWN_THIS_SESSION;

        private static final Map<IssueProvider, State> STATES = Collections.synchronizedMap(new WeakHashMap<IssueProvider, State>());

        public static IssueProvider.State get(IssueProvider provider) {
            return STATES.get(provider);
        }

        public static void set(IssueProvider provider, IssueProvider.State state) {
            STATES.put(provider, state);
        }
    }
}
