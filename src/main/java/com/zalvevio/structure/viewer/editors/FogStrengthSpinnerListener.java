/*
 * Reads the fog-strength spinner, moves the slider to the integer part, and stores the value as
 * the model's fog strength, narrowed to float.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FogStrengthSpinnerListener implements ChangeListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    FogStrengthSpinnerListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        final double value = (Double) sidePanel.fogStrengthSpinner.getValue();
        sidePanel.fogStrengthSlider.setValue((int)value);
        // For example, a spinner value of 70.0 puts the slider at 70 and the model at 70.0f.
        model.setFogStrength((float)value);
    }
}
