// Stand-in for the host workbench: which sequences of a source to visit.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

public enum SequenceType {
    REGULAR;
}
