// Stand-in for the host workbench: an atom of a molecule (name, element, position, hybridization).
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.structure.base.math.Vector3;

public class Atom {
    private final String name;
    private final String element;
    private Vector3 position;
    private BasicAtomType.HybridizationType hybridization = BasicAtomType.HybridizationType.SP3;
    int index;
    Molecule molecule;
    Residue residue;

    public Atom(String name, String element, Vector3 position) {
        this.name = name;
        this.element = element;
        this.position = position;
    }

    public Vector3 getPosition() {
        return position;
    }

    /** Moves the atom; its molecule tells its listeners and projects. */
    public void setPosition(Vector3 position) {
        this.position = position;
        if (molecule != null) {
            molecule.notifyChanged(this);
        }
    }

    /** Index of the atom in its molecule's getAtoms(). */
    public int getIndex() {
        return index;
    }

    public String getAtomName() {
        return name;
    }

    /** Element symbol, e.g. "C". */
    public String getElement() {
        return element;
    }

    public boolean isH() {
        return element.equals("H") || element.equals("D");
    }

    public boolean isHeavy() {
        return !isH();
    }

    public BasicAtomType.HybridizationType getHybridization() {
        return hybridization;
    }

    public void setHybridization(BasicAtomType.HybridizationType hybridization) {
        this.hybridization = hybridization;
    }

    Atom copy() {
        Atom copy = new Atom(name, element, position);
        copy.hybridization = hybridization;
        return copy;
    }

    public String toString() {
        return name;
    }
}
