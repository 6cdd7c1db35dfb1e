// Stand-in for the host workbench: creates sequence list builders.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

public class SequenceListFactory {
    public SequenceListBuilder createBuilder() {
        return new SequenceListBuilder();
    }
}
