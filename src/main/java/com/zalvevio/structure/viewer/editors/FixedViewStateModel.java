/*
 * Side panel model that ignores loaded state and saves back the State it was built with, under the
 * same id as ProjectTreeViewModel, so a prebuilt view state can pass through the normal save path.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

final class FixedViewStateModel extends SidePanelModel {
    final State viewState;

    FixedViewStateModel(String aTitle, State viewState) {
        super(aTitle);
        this.viewState = viewState;
    }

    protected void loadModel(State aState) {
        // ignore
    }

    protected State saveModel() {
        return viewState;
    }

    @Override
    public String getId() {
        return "ProjectTreeHolderModel";
    }
}
