/*
 * Copies the fog-strength slider value into the fog-strength spinner as a double. The spinner's
 * listener then updates the model, so the slider never writes the model directly.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FogStrengthSliderListener implements ChangeListener {
    final VisualizationSidePanel sidePanel;

    FogStrengthSliderListener(final VisualizationSidePanel sidePanel) {
        this.sidePanel = sidePanel;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        sidePanel.fogStrengthSpinner.setValue((double) sidePanel.fogStrengthSlider.getValue());
    }
}
