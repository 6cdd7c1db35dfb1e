/*
 * Takes the distance spinner's Double value, moves the slider to its integer part, and stores it
 * in the model as the clipping distance narrowed to float.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DistanceSpinnerListener implements ChangeListener {
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    DistanceSpinnerListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        final double value = (Double) sidePanel.distanceSpinner.getValue();
        // For example, 40.0 puts the slider at 40 and the model's clipping distance at 40.0f.
        sidePanel.distanceSlider.setValue((int)value);
        model.setClippingDistance((float)value);
    }
}
