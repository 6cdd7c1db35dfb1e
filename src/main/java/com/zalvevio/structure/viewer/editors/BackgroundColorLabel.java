/*
 * Colour picker label for the scene background. Each colour the user picks is handled by the
 * inherited picker logic and is then stored in the shared settings model.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class BackgroundColorLabel extends ColorPickerLabel {
    private static final long serialVersionUID = 1L;
    final GlobalSettingsModel model;
    final VisualizationSidePanel sidePanel;

    BackgroundColorLabel(final VisualizationSidePanel sidePanel, final Color color, final String titleString, final WorkbenchManager manager, final GlobalSettingsModel model) {
        super(color, titleString, manager);
        this.sidePanel = sidePanel;
        this.model = model;
    }

    @Override
    protected void colorChosen(final Color color) {
        // The inherited handling of the chosen colour runs first, and only after it returns is the
        // same colour pushed into the model.
        super.colorChosen(color);
        model.setBackgroundColor(color);

    }
}
