// Stand-in for the host workbench: sent when a sequence's selection changes.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class SequenceSelectionChangedEvent extends ObjectEvent {
    public SequenceSelectionChangedEvent(Sequence sequence) {
        super(sequence);
    }

    public Sequence getSequence() {
        return (Sequence) getSource();
    }
}
