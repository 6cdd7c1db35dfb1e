// Stand-in for the host workbench: a protein chain as listed by the project.
package com.zalvevio.api.structure.base.datatypes;

public class ProteinChain {
    private final Chain chain;

    public ProteinChain(Chain chain) {
        this.chain = chain;
    }

    public Chain getChain() {
        return chain;
    }

    public boolean equals(Object other) {
        return other instanceof ProteinChain && ((ProteinChain) other).chain == chain;
    }

    public int hashCode() {
        return System.identityHashCode(chain);
    }
}
