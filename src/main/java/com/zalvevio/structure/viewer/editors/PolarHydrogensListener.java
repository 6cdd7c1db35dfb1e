/*
 * Item listener that writes SHOW_POLAR_HYDROGENS into the shared settings model on every item
 * event of the polar-hydrogens button. The side panel reference is stored but not read.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PolarHydrogensListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    PolarHydrogensListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        model.setHydrogensMode(GlobalSettingsModel.HydrogensMode.SHOW_POLAR_HYDROGENS);
    }
}
