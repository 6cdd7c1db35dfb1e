// Stand-in for the host: base class of the copy/paste actions of a Molecule Project (this stand-in has none).
package com.zalvevio.api.structure.viewer.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;

public abstract class CopyPasteProjectAction extends ClcAction {
    /** Called when a ProjectEditor closes; these actions keep no per-editor state. */
    public void cleanup() {
    }
}
