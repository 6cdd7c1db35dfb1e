// Stand-in for the host: the viewer settings saved in an editor state (item states and camera).
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.structure.base.math.Vector3;

import java.util.List;

public interface StructureViewerSettingsProvider {
    String getVisualizationID();

    List<ProjectItemState> getProjectItemState();

    void setProjectItemState(List<ProjectItemState> states);

    /** Null parts or a scale <= 0 reset the camera (fit to screen). */
    void setCamera(Vector3 pivot, Vector3 translation, MutableMatrix4 rotation, double scale);

    Vector3 getCameraPivot();

    Vector3 getCameraTranslation();

    MutableMatrix4 getCameraRotation();

    double getScale();
}
