/*
 * Item listener for the button that clips surfaces together with proteins and nucleic acids. It
 * sets SURFACE_AND_MACROMOLECULES_CLIPPING_MODE and enables the distance slider and spinner.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SurfaceMacromoleculesListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    SurfaceMacromoleculesListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        model.setClippingMode(VisualizationSettings.ClippingMode.SURFACE_AND_MACROMOLECULES_CLIPPING_MODE);
        sidePanel.setClippingControlsEnabled(true);
    }
}
