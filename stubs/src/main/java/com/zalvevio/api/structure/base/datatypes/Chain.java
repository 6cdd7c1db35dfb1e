// Stand-in for the host workbench: a protein chain.
package com.zalvevio.api.structure.base.datatypes;

public class Chain extends BaseChain implements ProjectItem {
    private static final String CODES = "ALA:A ARG:R ASN:N ASP:D CYS:C GLN:Q GLU:E GLY:G HIS:H ILE:I LEU:L LYS:K MET:M "
            + "PHE:F PRO:P SER:S THR:T TRP:W TYR:Y VAL:V MSE:M SEC:U PYL:O ";

    public Chain(String identifier) {
        super(identifier);
    }

    public Protein getParent() {
        return (Protein) parent;
    }

    /** "<protein name>_<chain id>"; the importer names the protein after the project, e.g. "sample_A". */
    public String getSequenceName() {
        return (parent == null ? "" : parent.getName() + "_") + getIdentifier();
    }

    /** The same chain, or one with the same identifier, sequence name and residues. */
    public boolean equalTo(Chain other) {
        return other == this || other != null && getIdentifier().equals(other.getIdentifier())
                && getSequenceName().equals(other.getSequenceName()) && getSequenceString().equals(other.getSequenceString());
    }

    char oneLetterCode(String residueName) {
        int at = CODES.indexOf(residueName + ":");
        return at >= 0 && residueName.length() == 3 ? CODES.charAt(at + 4) : 'X';
    }

    BaseChain createEmpty() {
        return new Chain(getIdentifier());
    }
}
