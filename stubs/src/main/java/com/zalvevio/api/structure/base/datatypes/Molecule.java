// Stand-in for the host workbench: a molecule of a Molecule Project (atoms, bonds, chains of
// residues for polymers, molecule data).
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedEvent;
import com.zalvevio.api.structure.base.math.Vector3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Molecule extends BaseProjectItem implements ProjectItem {
    private final String name;
    private final List<Atom> atoms = new ArrayList<Atom>();
    private final List<Bond> bonds = new ArrayList<Bond>();
    final List<BaseChain> chains = new ArrayList<BaseChain>();
    /** The projects whose lists hold this molecule; they hear of its changes. */
    final List<Project> owners = new CopyOnWriteArrayList<Project>();
    private Map<Atom, List<Bond>> bondsByAtom;
    private MoleculeData moleculeData;

    public Molecule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Atom> getAtoms() {
        return Collections.unmodifiableList(atoms);
    }

    public List<Bond> getBonds() {
        return Collections.unmodifiableList(bonds);
    }

    public void addAtom(Atom atom) {
        atom.molecule = this;
        atom.index = atoms.size();
        atoms.add(atom);
    }

    public void addBond(Bond bond) {
        bonds.add(bond);
        bondsByAtom = null;
    }

    /** Removes the atoms with their bonds, also from their residues; the others are renumbered. */
    public void removeAtoms(Collection<Atom> removed) {
        Set<Atom> gone = Collections.newSetFromMap(new IdentityHashMap<Atom, Boolean>());
        gone.addAll(removed);
        atoms.removeIf(gone::contains);
        bonds.removeIf(bond -> gone.contains(bond.getAtom1()) || gone.contains(bond.getAtom2()));
        for (Atom atom : gone) {
            if (atom.residue != null) {
                atom.residue.atoms.remove(atom);
            }
            atom.molecule = null;
        }
        for (int i = 0; i < atoms.size(); i++) {
            atoms.get(i).index = i;
        }
        bondsByAtom = null;
    }

    /** Adds a hydrogen atom bonded to the given atom (and to its residue). */
    public Atom addHydrogen(Atom atom, Vector3 position) {
        Atom hydrogen = new Atom("H" + atom.getAtomName() + (getHydrogenNeighboursCountCached(atom) + 1), "H", position);
        addAtom(hydrogen);
        if (atom.residue != null) {
            atom.residue.addAtom(hydrogen);
        }
        addBond(new Bond(atom, hydrogen, Bond.BondType.SINGLE));
        return hydrogen;
    }

    public List<Bond> getBondsCached(Atom atom) {
        if (bondsByAtom == null) {
            bondsByAtom = new IdentityHashMap<Atom, List<Bond>>();
            for (Bond bond : bonds) {
                bondsByAtom.computeIfAbsent(bond.getAtom1(), a -> new ArrayList<Bond>()).add(bond);
                bondsByAtom.computeIfAbsent(bond.getAtom2(), a -> new ArrayList<Bond>()).add(bond);
            }
        }
        List<Bond> atomBonds = bondsByAtom.get(atom);
        return atomBonds == null ? Collections.<Bond>emptyList() : Collections.unmodifiableList(atomBonds);
    }

    public List<Atom> getNeighboursCached(Atom atom) {
        List<Atom> neighbours = new ArrayList<Atom>();
        for (Bond bond : getBondsCached(atom)) {
            neighbours.add(bond.getOther(atom));
        }
        return neighbours;
    }

    public List<Atom> getHeavyNeighboursCached(Atom atom) {
        List<Atom> heavy = getNeighboursCached(atom);
        heavy.removeIf(Atom::isH);
        return heavy;
    }

    public int getHydrogenNeighboursCountCached(Atom atom) {
        return getNeighboursCached(atom).size() - getHeavyNeighboursCached(atom).size();
    }

    /** True if some bond of the atom closes a cycle: its other end is reachable without it. */
    public boolean isInRing(Atom atom) {
        for (Bond bond : getBondsCached(atom)) {
            Atom start = bond.getOther(atom);
            Set<Atom> seen = Collections.newSetFromMap(new IdentityHashMap<Atom, Boolean>());
            Deque<Atom> todo = new ArrayDeque<Atom>();
            seen.add(start);
            todo.push(start);
            while (!todo.isEmpty()) {
                Atom current = todo.pop();
                for (Bond next : getBondsCached(current)) {
                    Atom other = next.getOther(current);
                    if (next != bond && other == atom) {
                        return true;
                    }
                    if (next != bond && seen.add(other)) {
                        todo.push(other);
                    }
                }
            }
        }
        return false;
    }

    /** The molecule's name and the residues of the atoms, e.g. "sample Chain B LYS 16". */
    public Object getLocationName(List<Atom> locationAtoms) {
        Set<String> residues = new LinkedHashSet<String>();
        if (locationAtoms != null) {
            for (Atom atom : locationAtoms) {
                if (atom.residue != null) {
                    residues.add(atom.residue.getLocationName());
                }
            }
        }
        return residues.isEmpty() ? name : name + " " + String.join(", ", residues);
    }

    public void ensureMoleculeDataExists() {
        if (moleculeData == null) {
            moleculeData = new MoleculeData(new ArrayList<String>(), new DataHeader(new ArrayList<String>()));
        }
    }

    public MoleculeData getMoleculeData() {
        return moleculeData;
    }

    public void setMoleculeData(MoleculeData moleculeData) {
        this.moleculeData = moleculeData;
    }

    /**
     * Tells that the molecule changed at the given atom (may be null): its listeners, the
     * listeners of the atom's chain and the projects holding the molecule.
     */
    public void notifyChanged(Atom atom) {
        fireItemChanged();
        if (atom != null && atom.residue != null && atom.residue.parent != null) {
            atom.residue.parent.fireItemChanged();
        }
        for (Project project : owners) {
            project.fireProjectChanged(ProjectChangedEvent.ChangeType.PROJECT_ITEM_CHANGED, this);
        }
    }

    public List<ProjectItem> getProjectItemChildren() {
        return new ArrayList<ProjectItem>(chains);
    }

    void addChainItem(BaseChain chain) {
        chain.parent = this;
        chains.add(chain);
    }

    void removeChain(BaseChain chain) {
        List<Atom> chainAtoms = new ArrayList<Atom>();
        for (Residue residue : chain.residues) {
            chainAtoms.addAll(residue.atoms);
        }
        removeAtoms(chainAtoms);
        chains.remove(chain);
        chain.parent = null;
    }

    Molecule createEmpty() {
        return new Molecule(name);
    }

    public String toString() {
        return name;
    }

    /** An independent copy; the map receives each original atom, residue and chain with its copy. */
    Molecule copy(Map<Object, Object> map) {
        Molecule copy = createEmpty();
        copy.visualizationID = visualizationID;
        for (Atom atom : atoms) {
            Atom atomCopy = atom.copy();
            map.put(atom, atomCopy);
            copy.addAtom(atomCopy);
        }
        for (Bond bond : bonds) {
            copy.addBond(new Bond((Atom) map.get(bond.getAtom1()), (Atom) map.get(bond.getAtom2()), bond.getBondType()));
        }
        for (BaseChain chain : chains) {
            copy.addChainItem(chain.copy(map));
        }
        if (moleculeData != null) {
            copy.moleculeData = moleculeData.createDeepCopy();
        }
        map.put(this, copy);
        return copy;
    }
}
