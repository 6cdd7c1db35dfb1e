// Stand-in for the host workbench: the model behind a side panel view, saved and loaded as a State.
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelDataChangedEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SidePanelModel {
    private static final String EXPANDED = "Expanded";
    private static final String MODEL = "Model";

    private final String title;
    private boolean expanded;
    private final List<SidePanelListener> listeners = new CopyOnWriteArrayList<SidePanelListener>();
    final List<SidePanelView> views = new CopyOnWriteArrayList<SidePanelView>();

    public SidePanelModel(String title) {
        this.title = title;
    }

    protected abstract void loadModel(State state);

    protected abstract State saveModel();

    /** The key this model's state is kept under in an editor state. */
    public abstract String getId();

    public String getTitle() {
        return title;
    }

    /** Sends a SidePanelDataChangedEvent to the listeners and lets each view of this model update. */
    protected void fireModelChanged() {
        SidePanelDataChangedEvent event = new SidePanelDataChangedEvent();
        for (SidePanelListener listener : listeners) {
            listener.modelChanged(this, event);
        }
        for (SidePanelView view : views) {
            view.updateUI(this);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The expanded flag and saveModel()'s state, framed as load(State) reads them. */
    public State save() {
        State state = new State();
        state.put(EXPANDED, expanded);
        state.putChild(MODEL, saveModel());
        return state;
    }

    /** Loads a state written by save(); a null state or one without a model part does nothing. */
    public void load(State state) {
        State model = state == null ? null : state.get(MODEL, State.class);
        if (model == null) {
            return;
        }
        expanded = state.get(EXPANDED, Boolean.class, expanded);
        loadModel(model);
    }

    public void addSidePanelListener(SidePanelListener listener) {
        listeners.add(listener);
    }

    public void removeSidePanelListener(SidePanelListener listener) {
        listeners.remove(listener);
    }
}
