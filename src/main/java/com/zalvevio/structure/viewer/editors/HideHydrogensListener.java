/*
 * Item listener that writes HIDE_ALL_HYDROGENS into the shared settings model on every item event
 * of the hide-hydrogens button. The side panel reference is stored but not read.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HideHydrogensListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    HideHydrogensListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        model.setHydrogensMode(GlobalSettingsModel.HydrogensMode.HIDE_ALL_HYDROGENS);
    }
}
