/*
 * Reads the angle spinner, moves the slider to match, and stores the spinner value as the model's
 * perspective angle.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AngleSpinnerListener implements ChangeListener {
    final JSlider angleSlider;
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    AngleSpinnerListener(final VisualizationSidePanel sidePanel, final JSlider slider, final GlobalSettingsModel model) {
        this.sidePanel = sidePanel;
        angleSlider = slider;
        this.model = model;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        // The spinner is built with a SpinnerNumberModel of doubles, so its value boxes to Double
        // and this cast holds.
        final double value = (Double) sidePanel.angleSpinner.getValue();
        // Truncates to int for the slider. A whole value such as 22.0 puts the slider at 22, and
        // when the slider is already at 22 no further change event follows.
        angleSlider.setValue((int)value);
        model.setPerspectiveAngle(value);
    }
}
