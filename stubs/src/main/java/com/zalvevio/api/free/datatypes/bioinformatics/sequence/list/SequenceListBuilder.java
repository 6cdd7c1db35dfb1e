// Stand-in for the host workbench: builds a sequence list.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SequenceListBuilder {
    private final List<Sequence> sequences = new ArrayList<Sequence>();

    public void addSequence(Sequence sequence) {
        sequences.add(sequence);
    }

    /** A list of the added sequences, named "Sequence list". */
    public SequenceList finish() {
        return new DefaultSequenceList(sequences);
    }

    private static class DefaultSequenceList extends AbstractClcObject implements SequenceList {
        private final List<Sequence> sequences;

        DefaultSequenceList(List<Sequence> sequences) {
            this.sequences = new ArrayList<Sequence>(sequences);
            setName("Sequence list");
        }

        public List<Sequence> asListOfSequences() {
            return Collections.unmodifiableList(sequences);
        }

        public SequenceAccessor getBasicSequenceAccessor() {
            return type -> asListOfSequences().iterator();
        }

        public ClcObject createObject() {
            List<Sequence> copies = new ArrayList<Sequence>();
            for (Sequence sequence : sequences) {
                copies.add((Sequence) sequence.createObject());
            }
            DefaultSequenceList copy = new DefaultSequenceList(copies);
            copy.setName(getName());
            copy.setDescription(getDescription());
            return copy;
        }
    }
}
