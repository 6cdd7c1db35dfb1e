/*
 * Item listener for the clip-surfaces button. It sets SURFACE_CLIPPING_MODE in the model and
 * enables the distance slider and spinner, which NoClippingListener disables.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SurfaceClippingListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    SurfaceClippingListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        model.setClippingMode(VisualizationSettings.ClippingMode.SURFACE_CLIPPING_MODE);
        sidePanel.setClippingControlsEnabled(true);
    }
}
