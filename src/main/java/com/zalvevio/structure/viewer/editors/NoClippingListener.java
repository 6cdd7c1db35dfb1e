/*
 * Item listener for the no-clipping button. It switches the model to NO_CLIPPING_MODE and disables
 * the distance slider and spinner. The two clipping-mode listeners enable them again.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NoClippingListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    NoClippingListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        model.setClippingMode(VisualizationSettings.ClippingMode.NO_CLIPPING_MODE);
        sidePanel.setClippingControlsEnabled(false);
    }
}
