// Stand-in for the host workbench: the sphere of a binding site.
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.structure.base.math.Vector3;

public class WorkingVolume {
    private final Vector3 center;
    private final double radius;

    public WorkingVolume(Vector3 center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public Vector3 getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
