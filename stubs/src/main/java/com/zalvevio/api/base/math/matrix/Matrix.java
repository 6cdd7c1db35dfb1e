// Stand-in for the host workbench: a matrix of numbers.
package com.zalvevio.api.base.math.matrix;

public class Matrix {
    private final double[][] entries;

    public Matrix(double[][] entries) {
        this.entries = entries;
    }

    public double getEntry(int row, int column) {
        return entries[row][column];
    }
}
