// Stand-in for the host workbench: one sequence position, min included and max excluded.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

public class Position {
    private final int min;
    private final int max;

    public Position(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
