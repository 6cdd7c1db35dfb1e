// Stand-in for the host 3D viewer: the drawing context, holding the visualization settings.
package com.zalvevio.api.structure.viewer.editors;

public class Context3D {
    private final VisualizationSettings settings = new VisualizationSettings();

    public VisualizationSettings getSettings() {
        return settings;
    }
}
