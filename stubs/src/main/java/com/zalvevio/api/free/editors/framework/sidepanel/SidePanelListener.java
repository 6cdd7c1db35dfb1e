// Stand-in for the host workbench: listener to side panel model changes.
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

public interface SidePanelListener {
    void modelChanged(SidePanelModel model, SidePanelEvent event);
}
