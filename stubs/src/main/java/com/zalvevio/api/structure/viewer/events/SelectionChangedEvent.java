// Stand-in for the host 3D viewer: sent to the Assembler's listeners when the viewer's selection changes.
package com.zalvevio.api.structure.viewer.events;

public class SelectionChangedEvent {
}
