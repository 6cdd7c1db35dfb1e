// Stand-in for the host 3D viewer: how one project item is shown (visibility, styles, colours), kept in editor states.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.structure.viewer.objects.Object3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ProjectItemState {
    private final int visualizationID;
    private boolean visible;
    private final Set<Object3D.QuickStyle> styles = EnumSet.noneOf(Object3D.QuickStyle.class);
    private ColorScheme atomColor = ColorScheme.ELEMENT;
    private ColorScheme backboneColor = ColorScheme.ELEMENT;
    private ColorScheme surfaceColor;
    private ColorScheme labelColor;

    public ProjectItemState(int visualizationID, boolean visible, Set<Object3D.QuickStyle> styles) {
        this.visualizationID = visualizationID;
        this.visible = visible;
        if (styles != null) {
            this.styles.addAll(styles);
        }
    }

    /** Reads a state written by asState. */
    public ProjectItemState(State state) {
        visualizationID = state.get("VisualizationID", Integer.class);
        visible = state.get("Visible", Boolean.class, true);
        for (String style : state.get("QuickStyles", String.class, "").split(",")) {
            if (!style.isEmpty()) {
                styles.add(Object3D.QuickStyle.valueOf(style));
            }
        }
        atomColor = ColorScheme.parse(state.get("AtomColor", String.class, "ELEMENT"));
        backboneColor = ColorScheme.parse(state.get("BackboneColor", String.class, "ELEMENT"));
        surfaceColor = ColorScheme.parse(state.get("SurfaceColor", String.class, null));
        labelColor = ColorScheme.parse(state.get("LabelColor", String.class, null));
    }

    public int getVisualizationID() {
        return visualizationID;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public Set<Object3D.QuickStyle> getQuickStyles() {
        return Collections.unmodifiableSet(styles);
    }

    public ProjectItemState setAtomColor(ColorScheme scheme) {
        atomColor = scheme;
        return this;
    }

    public ColorScheme getAtomColor() {
        return atomColor;
    }

    public ProjectItemState setBackboneColor(ColorScheme scheme) {
        backboneColor = scheme;
        return this;
    }

    public ColorScheme getBackboneColor() {
        return backboneColor;
    }

    public ProjectItemState setSurfaceColor(ColorScheme scheme) {
        surfaceColor = scheme;
        return this;
    }

    public ProjectItemState setLabelColor(ColorScheme scheme) {
        labelColor = scheme;
        return this;
    }

    public State asState() {
        State state = new State();
        state.put("VisualizationID", visualizationID);
        state.put("Visible", visible);
        List<String> names = new ArrayList<String>();
        for (Object3D.QuickStyle style : styles) {
            names.add(style.name());
        }
        state.put("QuickStyles", String.join(",", names));
        putColor(state, "AtomColor", atomColor);
        putColor(state, "BackboneColor", backboneColor);
        putColor(state, "SurfaceColor", surfaceColor);
        putColor(state, "LabelColor", labelColor);
        return state;
    }

    private static void putColor(State state, String key, ColorScheme scheme) {
        if (scheme != null) {
            state.put(key, scheme.toString());
        }
    }
}
