/*
 * Holds the viewer-wide display settings (hydrogen display, background colour, fog, projection,
 * clipping) and stores them in a State. Each setter assigns its field and calls fireModelChanged
 * only when the value differs. loadModel and resetToDefaults assign all fields directly and fire a
 * single change at the end. saveModel and loadModel share the same keys, storing enums by ordinal
 * and the colour as three integer channels.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings.ClippingMode;

import java.awt.Color;

public class GlobalSettingsModel extends SidePanelModel {

    private static final HydrogensMode DEFAULT_HYDROGENS_MODE = HydrogensMode.SHOW_ALL_HYDROGENS;
    private static final Color DEFAULT_BACKGROUND_COLOR = Color.black;
    private static final ClippingMode DEFAULT_CLIPPING_MODE = ClippingMode.NO_CLIPPING_MODE;
    /**
     * These initial values repeat the literals in resetToDefaults and the fallbacks in loadModel
     * (true, 50, false, 22, 50), so a changed default has to be changed in all three places.
     */
    private HydrogensMode hydrogensMode = DEFAULT_HYDROGENS_MODE;
    private Color backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private boolean fogEnabled = true;
    private float fogStrength = 50;
    private boolean orthographicProjection = false;
    private double perspectiveAngle = 22;
    private ClippingMode clippingMode = DEFAULT_CLIPPING_MODE;
    private float clippingDistance = 50;

    public GlobalSettingsModel(String title) {
        super(title);
    }

    @Override
    protected void loadModel(State state) {
        // A missing key falls back to the default. Enums are restored by ordinal, so reordering
        // HydrogensMode or ClippingMode constants changes what saved states mean, and an
        // out-of-range stored value throws ArrayIndexOutOfBoundsException.
        Integer hydrogens = state.get("HydrogensMode", Integer.class, DEFAULT_HYDROGENS_MODE.ordinal());
        hydrogensMode = HydrogensMode.values()[hydrogens];
        // The colour is kept as separate R, G and B keys, which default to 0, 0, 0 for black;
        // alpha is not stored, so a translucent colour reloads as opaque.
        Integer r = state.get("BackgroundColorR", Integer.class, DEFAULT_BACKGROUND_COLOR.getRed());
        Integer g = state.get("BackgroundColorG", Integer.class, DEFAULT_BACKGROUND_COLOR.getGreen());
        Integer b = state.get("BackgroundColorB", Integer.class, DEFAULT_BACKGROUND_COLOR.getBlue());
        backgroundColor = new Color(r, g, b);
        fogEnabled = state.get("EnableFog", Boolean.class, true);
        fogStrength = state.get("FogStrength", Float.class, 50f);
        Integer clipping = state.get("ClippingMode", Integer.class, DEFAULT_CLIPPING_MODE.ordinal());
        clippingMode = ClippingMode.values()[clipping];
        clippingDistance = state.get("ClippingDistance", Float.class, 50f);
        orthographicProjection = state.get("EnableOrthographicProjection", Boolean.class, false);
        perspectiveAngle = state.get("PerspectiveAngle", Double.class, 22.);
        // One event after all fields are set, so listeners never see a half-loaded model.
        fireModelChanged();
    }

    @Override
    protected State saveModel() {
        State state = new State();

        // Keys must match those read in loadModel; fog strength and clipping distance are boxed as
        // Float and the angle as Double, the types loadModel asks for.
        state.put("HydrogensMode", hydrogensMode.ordinal());
        state.put("BackgroundColorR", backgroundColor.getRed());
        state.put("BackgroundColorG", backgroundColor.getGreen());
        state.put("BackgroundColorB", backgroundColor.getBlue());
        state.put("EnableFog", fogEnabled);
        state.put("FogStrength", fogStrength);
        state.put("ClippingMode", clippingMode.ordinal());
        state.put("ClippingDistance", clippingDistance);
        state.put("EnableOrthographicProjection", orthographicProjection);
        state.put("PerspectiveAngle", perspectiveAngle);

        return state;
    }

    @Override
    public String getId() {
        return "SidePanelGlobalSettingsModel";
    }

    public HydrogensMode getHydrogensMode() {
        return hydrogensMode;
    }

    public void setHydrogensMode(HydrogensMode hydrogensMode) {
        if (this.hydrogensMode != hydrogensMode) {
            this.hydrogensMode = hydrogensMode;
            fireModelChanged();
        }
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        // Compares by reference, so a distinct Color instance with equal channels still fires a
        // change event.
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            fireModelChanged();
        }
    }

    public boolean isFogEnabled() {
        return fogEnabled;
    }

    public void setFogEnabled(boolean fogEnabled) {
        if (this.fogEnabled != fogEnabled) {
            this.fogEnabled = fogEnabled;
            fireModelChanged();
        }
    }

    public float getFogStrength() {
        return fogStrength;
    }

    public void setFogStrength(float fogStrength) {
        // Exact float comparison: any difference, however small, fires an event, while setting the
        // same value stays silent.
        if (this.fogStrength != fogStrength) {
            this.fogStrength = fogStrength;
            fireModelChanged();
        }
    }

    public void setClippingMode(ClippingMode c) {
        if (clippingMode != c) {
            clippingMode = c;
            fireModelChanged();
        }
    }

    public VisualizationSettings.ClippingMode getClippingMode() {
        return clippingMode;
    }

    public float getClippingDistance() {
        return clippingDistance;
    }

    public void setClippingDistance(float clippingDistance) {
        if (this.clippingDistance != clippingDistance) {
            this.clippingDistance = clippingDistance;
            fireModelChanged();
        }
    }

    public boolean isOrthographicProjection() {
        return orthographicProjection;
    }

    public void setOrthographicProjection(boolean orth) {
        if (this.orthographicProjection != orth) {
            this.orthographicProjection = orth;
            fireModelChanged();
        }
    }

    public double getPerspectiveAngle() {
        return perspectiveAngle;
    }

    public void setPerspectiveAngle(double perspectiveAngle) {
        if (this.perspectiveAngle != perspectiveAngle) {
            this.perspectiveAngle = perspectiveAngle;
            fireModelChanged();
        }
    }

    /**
     * Restores every field without per-field events, then fires once; unlike the setters, it fires
     * even when nothing changed.
     */
    public void resetToDefaults() {
        hydrogensMode = DEFAULT_HYDROGENS_MODE;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        fogEnabled = true;
        fogStrength = 50;
        orthographicProjection = false;
        perspectiveAngle = 22;
        clippingMode = DEFAULT_CLIPPING_MODE;
        clippingDistance = 50;
        fireModelChanged();
    }

    /**
     * Stored by ordinal, so the constant order is part of the saved format: SHOW_ALL_HYDROGENS is
     * 0, SHOW_POLAR_HYDROGENS 1, HIDE_ALL_HYDROGENS 2.
     */
    public static enum HydrogensMode {

        SHOW_ALL_HYDROGENS, SHOW_POLAR_HYDROGENS, HIDE_ALL_HYDROGENS
    }
}
