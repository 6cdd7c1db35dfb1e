// Stand-in for the host workbench: a side panel event about listeners (not sent by the stand-in).
package com.zalvevio.api.free.editors.framework.sidepanel.event;

public class SidePanelListenerEvent extends SidePanelEvent {
}
