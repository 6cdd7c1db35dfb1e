/*
 * Item listener that writes SHOW_ALL_HYDROGENS into the shared settings model on every item event
 * of the button it is attached to. The stored side panel is not read here.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AllHydrogensListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    AllHydrogensListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        model.setHydrogensMode(GlobalSettingsModel.HydrogensMode.SHOW_ALL_HYDROGENS);
    }
}
