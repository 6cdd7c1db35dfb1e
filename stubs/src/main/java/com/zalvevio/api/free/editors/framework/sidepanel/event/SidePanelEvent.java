// Stand-in for the host workbench: an event of a side panel model.
package com.zalvevio.api.free.editors.framework.sidepanel.event;

public class SidePanelEvent {
}
