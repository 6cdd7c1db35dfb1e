/*
 * Copies the clipping-distance slider value into the distance spinner as a double. The spinner's
 * listener writes the model, so slider moves reach the model only through the spinner.
 */
package com.zalvevio.structure.viewer.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DistanceSliderListener implements ChangeListener {
    final VisualizationSidePanel sidePanel;

    DistanceSliderListener(final VisualizationSidePanel sidePanel) {
        this.sidePanel = sidePanel;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        sidePanel.distanceSpinner.setValue((double) sidePanel.distanceSlider.getValue());
    }
}
