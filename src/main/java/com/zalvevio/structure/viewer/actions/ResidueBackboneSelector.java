/*
 * Maps a residue position in a protein chain's sequence to that residue's backbone atoms, for the
 * selection listener base class bound to a structure viewer. createProteinSequence creates one per
 * chain and connects it to the project editor.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;

import java.util.ArrayList;
import java.util.List;

class ResidueBackboneSelector extends SequenceSelectionListener {

	final OpenSequenceProjectTreeAction owner;
	final Chain chain;
	
	ResidueBackboneSelector(final OpenSequenceProjectTreeAction owner, final StructureViewer viewer, Chain chain) {
		super(viewer);
		this.owner = owner;
		this.chain = chain;
	}

	@Override
	public List<SelectableAtom> getAtomsForResidue(int pos) {
		final Residue residue = chain.getResidues().get(pos);
		final List<Atom> atoms = residue.getBackboneAtoms();
		final List<SelectableAtom> selectableAtoms = new ArrayList<SelectableAtom>(atoms.size());
		for (Atom a : atoms) {
			selectableAtoms.add(new SelectableAtom(a, chain.getParent()));
		}
		return selectableAtoms;
	}
}
