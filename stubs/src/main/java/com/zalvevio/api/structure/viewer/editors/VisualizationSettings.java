// Stand-in for the host 3D viewer: the viewer's display settings (this plain viewer draws the background and hydrogens from them).
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.math.Vector3;

public class VisualizationSettings {
    private Vector3 backgroundColor = new Vector3(0, 0, 0);
    private boolean fogEnabled = true;
    private float fogStrength = 50;
    private ClippingMode clippingMode = ClippingMode.NO_CLIPPING_MODE;
    private float clippingDistance = 50;
    private boolean orthographicProjection = false;
    private double perspectiveAngle = 22;
    private boolean showAllHydrogens = true;
    private boolean showPolarHydrogens = false;

    public void setBackgroundColor(Vector3 color) {
        backgroundColor = color;
    }

    public Vector3 getBackgroundColor() {
        return backgroundColor;
    }

    public void setFogEnabled(boolean enabled) {
        fogEnabled = enabled;
    }

    public boolean isFogEnabled() {
        return fogEnabled;
    }

    public void setFogStrength(float strength) {
        fogStrength = strength;
    }

    public float getFogStrength() {
        return fogStrength;
    }

    public void setClippingMode(ClippingMode mode) {
        clippingMode = mode;
    }

    public ClippingMode getClippingMode() {
        return clippingMode;
    }

    public void setClippingDistance(float distance) {
        clippingDistance = distance;
    }

    public float getClippingDistance() {
        return clippingDistance;
    }

    public void setOrthographicProjectionEnabled(boolean enabled) {
        orthographicProjection = enabled;
    }

    public boolean isOrthographicProjectionEnabled() {
        return orthographicProjection;
    }

    public void setPerspectiveAngle(double angle) {
        perspectiveAngle = angle;
    }

    public double getPerspectiveAngle() {
        return perspectiveAngle;
    }

    public boolean isShowAllHydrogens() {
        return showAllHydrogens;
    }

    public boolean isShowPolarHydrogens() {
        return showPolarHydrogens;
    }

    public void setShowAllHydrogens(boolean show) {
        showAllHydrogens = show;
    }

    public void setShowPolarHydrogens(boolean show) {
        showPolarHydrogens = show;
    }

    public enum ClippingMode {
        NO_CLIPPING_MODE, SURFACE_CLIPPING_MODE, SURFACE_AND_MACROMOLECULES_CLIPPING_MODE;
    }
}
