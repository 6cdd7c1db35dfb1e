// Stand-in for the host workbench: a stretch of sequence positions.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

public class Interval {
    private final Position first;
    private final Position last;

    /** Positions from (0-based) up to to, excluded. */
    public Interval(int from, int to) {
        first = new Position(from, from + 1);
        last = new Position(to - 1, to);
    }

    public Position getFirstPos() {
        return first;
    }

    public Position getLastPos() {
        return last;
    }
}
