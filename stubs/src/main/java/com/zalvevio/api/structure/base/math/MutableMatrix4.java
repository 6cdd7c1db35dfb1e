// Stand-in for the host workbench: a 4x4 matrix, 16 values row-major (last row 0 0 0 1 for a
// rotation with translation).
package com.zalvevio.api.structure.base.math;

public class MutableMatrix4 {
    private final double[] values;

    public MutableMatrix4(double[] values) {
        this.values = values.clone();
    }

    public static MutableMatrix4 createIdentity() {
        return new MutableMatrix4(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 });
    }

    public double[] asDoubleArray() {
        return values.clone();
    }

    /** The point moved by the matrix (rotation and translation). */
    public static Vector3 multiply(MutableMatrix4 matrix, Vector3 point) {
        double[] m = matrix.values;
        return new Vector3(m[0] * point.getX() + m[1] * point.getY() + m[2] * point.getZ() + m[3],
                m[4] * point.getX() + m[5] * point.getY() + m[6] * point.getZ() + m[7],
                m[8] * point.getX() + m[9] * point.getY() + m[10] * point.getZ() + m[11]);
    }
}
