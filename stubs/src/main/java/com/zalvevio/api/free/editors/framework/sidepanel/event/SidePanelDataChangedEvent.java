// Stand-in for the host workbench: a side panel model's data changed.
package com.zalvevio.api.free.editors.framework.sidepanel.event;

public class SidePanelDataChangedEvent extends SidePanelEvent {
}
