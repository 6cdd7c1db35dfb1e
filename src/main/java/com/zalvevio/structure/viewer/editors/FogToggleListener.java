/*
 * Follows the fog check box. The strength label and spinner are enabled only while the box is
 * checked, and the model's fog flag is set to match.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FogToggleListener implements ItemListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    FogToggleListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        // The state is read from the check box rather than from the event, so checking and
        // unchecking both end in matching states.
        sidePanel.fogStrengthLabel.setEnabled(sidePanel.fogCheckBox.isSelected());
        sidePanel.fogStrengthSpinner.setEnabled(sidePanel.fogCheckBox.isSelected());
        model.setFogEnabled(sidePanel.fogCheckBox.isSelected());
    }
}
