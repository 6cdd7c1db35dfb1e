// Stand-in for the host workbench: what protein and nucleic acid chains share (identifier and
// residues in sequence order).
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

abstract class BaseChain extends BaseProjectItem {
    private final String identifier;
    final List<Residue> residues = new ArrayList<Residue>();
    Molecule parent;

    BaseChain(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<Residue> getResidues() {
        return Collections.unmodifiableList(residues);
    }

    public void addResidue(Residue residue) {
        residue.parent = this;
        residues.add(residue);
    }

    public String getSequenceString() {
        StringBuilder sequence = new StringBuilder();
        for (Residue residue : residues) {
            sequence.append(oneLetterCode(residue.getName()));
        }
        return sequence.toString();
    }

    abstract char oneLetterCode(String residueName);

    abstract BaseChain createEmpty();

    /** A copy holding the copies of the residues; the atoms must already be in the map. */
    BaseChain copy(Map<Object, Object> map) {
        BaseChain copy = createEmpty();
        copy.visualizationID = visualizationID;
        for (Residue residue : residues) {
            Residue residueCopy = residue.createEmpty();
            for (Atom atom : residue.atoms) {
                residueCopy.addAtom((Atom) map.get(atom));
            }
            copy.addResidue(residueCopy);
            map.put(residue, residueCopy);
        }
        map.put(this, copy);
        return copy;
    }
}
