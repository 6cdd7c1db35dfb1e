// Stand-in for the host workbench: a component that may take part in cut/copy/paste.
package com.zalvevio.api.free.actions.framework.toolbar;

public interface ClipComponent {
    boolean canDoClipOperation(String operation);
}
