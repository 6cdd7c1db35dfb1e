// Stand-in for the host workbench: an axis-aligned box around points.
package com.zalvevio.api.structure.base.math;

import com.zalvevio.api.structure.base.datatypes.Atom;

import java.util.List;

public class BoundingBox {
    private Vector3 min;
    private Vector3 max;

    public BoundingBox() {
    }

    public void expandBoundingBox(Vector3 point) {
        if (min == null) {
            min = point;
            max = point;
        } else {
            min = new Vector3(Math.min(min.getX(), point.getX()), Math.min(min.getY(), point.getY()), Math.min(min.getZ(), point.getZ()));
            max = new Vector3(Math.max(max.getX(), point.getX()), Math.max(max.getY(), point.getY()), Math.max(max.getZ(), point.getZ()));
        }
    }

    /** False while no point was added. */
    public boolean isValid() {
        return min != null;
    }

    public Vector3 getMin() {
        return min;
    }

    public Vector3 getMax() {
        return max;
    }

    public Vector3 getCenter() {
        return min.add(max).scale(0.5);
    }

    public static BoundingBox createFromAtomList(List<Atom> atoms) {
        BoundingBox box = new BoundingBox();
        for (Atom atom : atoms) {
            box.expandBoundingBox(atom.getPosition());
        }
        return box;
    }
}
