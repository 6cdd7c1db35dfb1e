// Stand-in for the host 3D viewer: what lies under the mouse.
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.Focusable;

public class IntersectionInfo {
    private final Focusable focusable;

    public IntersectionInfo(Focusable focusable) {
        this.focusable = focusable;
    }

    public Focusable getFocusable() {
        return focusable;
    }
}
