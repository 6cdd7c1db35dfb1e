// Stand-in for the host workbench: a region of a sequence.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

import java.util.Collections;
import java.util.Iterator;

public class Region {
    private final Interval interval;

    /** Positions from (0-based) up to to, excluded. */
    public Region(int from, int to) {
        interval = new Interval(from, to);
    }

    /** The region's one interval. */
    public Iterator<?> getIntervalIterator() {
        return Collections.singletonList(interval).iterator();
    }
}
