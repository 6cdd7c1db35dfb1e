// Stand-in for the host workbench: an open editor.
package com.zalvevio.api.free.editors.framework;

public interface Editor {
    /** The hook runs when the editor closes. */
    void addCleanupHook(Runnable hook);
}
