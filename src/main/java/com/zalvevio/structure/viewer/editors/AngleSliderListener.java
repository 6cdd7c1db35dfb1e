/*
 * Copies the angle slider's integer position into the side panel's angle spinner as a double. The
 * spinner's own listener then updates the model. For example, slider 30 sets the spinner to 30.0.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AngleSliderListener implements ChangeListener {
    final JSlider angleSlider;
    final VisualizationSidePanel sidePanel;

    AngleSliderListener(final VisualizationSidePanel sidePanel, final JSlider slider) {
        this.sidePanel = sidePanel;
        angleSlider = slider;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        sidePanel.angleSpinner.setValue((double) angleSlider.getValue());
    }
}
