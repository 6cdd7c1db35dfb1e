// Stand-in for the host workbench: an immutable 3D vector (positions, directions, colours in 0..1).
package com.zalvevio.api.structure.base.math;

import java.awt.Color;

public class Vector3 {
    public static final Vector3 ZERO = new Vector3(0, 0, 0);
    private final double x;
    private final double y;
    private final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(double[] values) {
        this(values[0], values[1], values[2]);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double[] asDoubleArray() {
        return new double[] { x, y, z };
    }

    public Vector3 add(Vector3 other) {
        return new Vector3(x + other.x, y + other.y, z + other.z);
    }

    /** This vector minus the other. */
    public Vector3 subtractBy(Vector3 other) {
        return new Vector3(x - other.x, y - other.y, z - other.z);
    }

    public Vector3 scale(double factor) {
        return new Vector3(x * factor, y * factor, z * factor);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double distance(Vector3 other) {
        return subtractBy(other).length();
    }

    /** The colour of a vector of red, green and blue in 0..1. */
    public static Color toColor(Vector3 color) {
        return new Color(clamp(color.x), clamp(color.y), clamp(color.z));
    }

    private static float clamp(double value) {
        return (float) Math.max(0, Math.min(1, value));
    }

    public String toString() {
        return String.format("(%.3f, %.3f, %.3f)", x, y, z);
    }
}
