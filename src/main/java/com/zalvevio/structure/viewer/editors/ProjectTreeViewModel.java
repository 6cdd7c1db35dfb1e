package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction.ProjectTreeGroup;
import com.zalvevio.api.structure.viewer.editors.Assembler;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.viewer.editors.StructureViewerSettingsProvider;
import com.zalvevio.structure.viewer.actions.ProjectStateUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model representing the project tree and the related settings.
 */
public final class ProjectTreeViewModel extends SidePanelModel {

    private StructureViewerSettingsProvider settingsProvider;
    private Map<ProjectTreeGroup, Boolean> expandedGroups = new EnumMap<>(ProjectTreeGroup.class);

    /**
     * Constructor
     * @param title the title
     * @param provider structure viewer settings provider
     */
    public ProjectTreeViewModel(String title, StructureViewerSettingsProvider provider) {
        super(title);
        this.settingsProvider = provider;
    }

    /**
     * Set expansion value for the corresponding project tree group
     * @param group the project tree group
     * @param expanded the expansion
     */
    public void setGroupExpanded(ProjectTreeGroup group, boolean expanded) {
        expandedGroups.put(group, expanded);
    }

    /**
     * Get expansion value for the corresponding project tree group
     * @param group the project tree group
     * @return the expansion
     */
    public boolean isGroupExpanded(ProjectTreeGroup group) {
        // Groups never set explicitly fall back to their own default expansion.
        if (!expandedGroups.containsKey(group)) {
            return group.expandedPerDefault();
        }
        return expandedGroups.get(group);
    }

    /**
     * Loads the model.
     * @param state the state to load.
     */
    @Override
    protected void loadModel(State state) {
        Logger.clcInfo("loadModel - CLC Object Visualization ID: " + settingsProvider.getVisualizationID());
        try {
            String projectVisualizationID = state.get("projectVisualizationID", String.class, null);
            // A saved state is tied to one project visualization id; a mismatch or missing id
            // skips item states and camera but still restores group expansion.
            if (projectVisualizationID == null || !projectVisualizationID.equals(settingsProvider.getVisualizationID())) {
                // Item states and camera saved for another project are not restored
            } else {
                List states = state.getChildren("ProjectItemStates");
                if (states != null) {
                    List viewStates = new ArrayList();
                    for (Object itemState : states) {
                        viewStates.add(new ProjectItemState((State) itemState));
                    }
                    settingsProvider.setProjectItemState(viewStates);
                }

                double[] pivot = state.get("CameraPivot", double[].class, null);
                double[] translation = state.get("CameraTranslation", double[].class, null);
                double[] rotation = state.get("CameraRotation", double[].class, null);
                Double scale = state.get("CameraScale", Double.class, null);

                // The camera is restored only when all four parts are present and scale is
                // positive; otherwise it is reset with nulls and scale 0.
                if (pivot != null && translation != null && rotation != null && scale != null && scale > 0) {
                    settingsProvider.setCamera(new Vector3(pivot), new Vector3(translation), new MutableMatrix4(rotation), scale);
                } else {
                    settingsProvider.setCamera(null, null, null, 0);
                }

            }
            // Defaults are applied first so groups missing from the saved state do not keep values
            // from an earlier load.
            restoreDefaultExpansion();
            State expandState = state.getChild("ProjectTreeGroupExpanded");
            // getChild may return null when the child is absent (as in states built by
            // createViewState/putViewState); the groups then keep their defaults.
            if (expandState != null) {
                for (ProjectTreeGroup group : ProjectTreeGroup.values()) {
                    Boolean expand = expandState.get(group.name(), Boolean.class);
                    if (expand != null) {
                        expandedGroups.put(group, expand);
                    }
                }
            }

        } catch (IllegalStateException | IllegalArgumentException ex) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();

            Logger.clcWarn("Could not deserialize view state: " + ex.getMessage());
            Logger.clcWarn(exceptionAsString);
        }

        fireModelChanged();
    }

    /**
     * Create a view state for a given project and list of project items
     * @param project the project object
     * @param viewStates List of view states
     * @return a view state model from a given project and list of view states
     */
    public static State createViewState(Project project, List<ProjectItemState> viewStates) {
        // Uses the default editor state with no camera; scale 0 makes buildViewState leave out
        // every camera key.
        return putViewState(project, ProjectStateUtils.getDefaultEditorState(), viewStates, null, null, null, 0.0);
    }

    /**
     * Put view state
     * @param project the project object
     * @param editorState state object to put view state into
     * @param viewStates view state
     * @param pivot pivot
     * @param translation translation
     * @param rotation rotation
     * @param scale scale
     * @return view state free model
     */
    public static State putViewState(Project project, State editorState, List<ProjectItemState> viewStates, Vector3 pivot, Vector3 translation, MutableMatrix4 rotation, double scale) {
        // Stored under the same key that getId returns, so loadModel later finds it.
        editorState.put("ProjectTreeHolderModel", buildViewState(project, viewStates, pivot, translation, rotation, scale));
        return editorState;
    }

    /**
     * Build a view state for a given project, list of project items and camera settings
     * @param project the project
     * @param viewStates List of view states
     * @param pivot the pivot
     * @param translation the translation
     * @param rotation the rotation
     * @param scale the scale
     * @return a view state for a given project, list of project items and camera settings
     */
    private static State buildViewState(Project project, List<ProjectItemState> viewStates, Vector3 pivot, Vector3 translation, MutableMatrix4 rotation, double scale) {
        State viewState = new State();
        viewState.put("projectVisualizationID", project.getVisualizationID().toString());
        if (pivot != null) {
            viewState.put("CameraPivot", pivot.asDoubleArray());
        }
        if (translation != null) {
            viewState.put("CameraTranslation", translation.asDoubleArray());
        }
        if (rotation != null) {
            viewState.put("CameraRotation", rotation.asDoubleArray());
        }
        // Scale 0 or negative is left out, which matches loadModel treating a missing scale as no
        // camera.
        if (scale > 0) {
            viewState.put("CameraScale", scale);
        }
        Map<Integer, ProjectItemState> viewStatesMap = new HashMap<>();
        for (ProjectItemState itemState : viewStates) {
            viewStatesMap.put(itemState.getVisualizationID(), itemState);
        }
        List<ProjectItemState> defaultViewStates = Assembler.getDefaultProjectItemStates(project);
        List<State> viewStatesStates = new ArrayList<>();
        // Output follows the project's default item list: supplied states replace defaults by
        // visualization id, and supplied states for ids absent from the project are dropped.
        for (ProjectItemState defaultViewState : defaultViewStates) {
            if (viewStatesMap.containsKey(defaultViewState.getVisualizationID())) {
                viewStatesStates.add(viewStatesMap.get(defaultViewState.getVisualizationID()).asState());
            } else {
                viewStatesStates.add(defaultViewState.asState());
            }
        }

        viewState.putChildren("ProjectItemStates", viewStatesStates);
        // Wrapped in a fixed model so save() gives the same framing a live ProjectTreeViewModel
        // would produce.
        SidePanelModel model = new FixedViewStateModel("", viewState);
        model.setExpanded(true);
        return model.save();
    }

    /**
     * Saves the model and returns corresponding state.
     * @return the saved model.
     */
    @Override
    protected State saveModel() {
        Logger.clcInfo("saveModel - Visualization ID: " + settingsProvider.getVisualizationID());
        List<ProjectItemState> itemState = settingsProvider.getProjectItemState();
        List<State> viewStates = new ArrayList<>();
        for (ProjectItemState viewState : itemState) {
            viewStates.add(viewState.asState());
        }
        State modelState = new State();
        modelState.putChildren("ProjectItemStates", viewStates);


        modelState.put("projectVisualizationID", settingsProvider.getVisualizationID());

        Vector3 cameraPivot = settingsProvider.getCameraPivot();
        if (cameraPivot != null) {
            modelState.put("CameraPivot", cameraPivot.asDoubleArray());
        }
        Vector3 cameraTranslation = settingsProvider.getCameraTranslation();
        if (cameraTranslation != null) {
            modelState.put("CameraTranslation", cameraTranslation.asDoubleArray());
        }
        MutableMatrix4 cameraRotation = settingsProvider.getCameraRotation();
        if (cameraRotation != null) {
            modelState.put("CameraRotation", cameraRotation.asDoubleArray());
        }
        double scale = settingsProvider.getScale();
        if (scale > 0) {
            modelState.put("CameraScale", scale);
        }
        State expandState = new State();
        // Only groups with an entry are written; after any load or reset that is every group.
        expandedGroups.forEach((g, v) -> expandState.put(g.name(), v));
        modelState.putChild("ProjectTreeGroupExpanded", expandState);

        return modelState;
    }

    /**
     * Get last part of general preferences id
     * @return the model id
     */
    public String getId() {
        return "ProjectTreeHolderModel";
    }

    /**
     * Reset the view
     */
    public void resetView() {
        restoreDefaultExpansion();
        fireModelChanged();
    }

    private void restoreDefaultExpansion() {
        for (ProjectTreeGroup group : ProjectTreeGroup.values()) {
            expandedGroups.put(group, group.expandedPerDefault());
        }
    }

}
