// Stand-in for the host: something that shows a structure viewer.
package com.zalvevio.api.structure.viewer.editors;

public interface StructureViewerProvider {
    StructureViewer getStructureViewer();
}
