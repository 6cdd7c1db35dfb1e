// Stand-in for the host workbench: sent when a sequence's residues are replaced.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class SequenceResiduesReplacedEvent extends ObjectEvent {
    public SequenceResiduesReplacedEvent(Object source) {
        super(source);
    }
}
