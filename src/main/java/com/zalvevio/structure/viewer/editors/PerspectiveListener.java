/*
 * Keeps projection state in line with the perspective radio button. The model is orthographic
 * exactly when this button is not selected, and the angle label, spinner and slider are enabled
 * only in perspective mode.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JSlider;

class PerspectiveListener implements ItemListener {
    final GlobalSettingsModel model;
    final JLabel angleLabel;
    final JSlider angleSlider;
    final VisualizationSidePanel sidePanel;

    PerspectiveListener(final VisualizationSidePanel sidePanel, final GlobalSettingsModel model, final JLabel label, final JSlider slider) {
        this.sidePanel = sidePanel;
        this.model = model;
        angleLabel = label;
        angleSlider = slider;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        // The orthographic button has no listener of its own. Selecting it deselects this button
        // in the shared group, and that deselection event arrives here. For this reason the state
        // is read from the button, not from the event.
        model.setOrthographicProjection(!sidePanel.perspectiveButton.isSelected());
        angleLabel.setEnabled(sidePanel.perspectiveButton.isSelected());
        sidePanel.angleSpinner.setEnabled(sidePanel.perspectiveButton.isSelected());
        angleSlider.setEnabled(sidePanel.perspectiveButton.isSelected());
    }
}
