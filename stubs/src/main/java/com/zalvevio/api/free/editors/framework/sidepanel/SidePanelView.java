// Stand-in for the host workbench: a view of a side panel model, shown beside an editor's model view.
package com.zalvevio.api.free.editors.framework.sidepanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class SidePanelView extends JPanel {
    private final SidePanelModel model;

    /** The view is attached to the model: the model's changes call updateUI(model). */
    public SidePanelView(SidePanelModel model) {
        this.model = model;
        model.views.add(this);
    }

    public SidePanelModel getModel() {
        return model;
    }

    /** The widgets shown in the side panel. */
    public abstract JComponent getComponent();

    public abstract void updateUI(SidePanelModel model);
}
