/*
 * Maps a residue position in a nucleic acid chain's sequence to that nucleotide's atoms, for the
 * selection listener base class bound to a structure viewer. OpenSequenceProjectTreeAction creates
 * one per nucleic chain and connects it to the editor, so a selection in the sequence turns into
 * selectable atoms in 3D.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Nucleotide;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;

import java.util.ArrayList;
import java.util.List;

class NucleotideAtomSelector extends SequenceSelectionListener {

	final OpenSequenceProjectTreeAction owner;
	final NucleicChain chain;
	
	NucleotideAtomSelector(final OpenSequenceProjectTreeAction owner, final StructureViewer viewer, NucleicChain chain) {
		super(viewer);
		this.owner = owner;
		this.chain = chain;
	}

	@Override
	public List<SelectableAtom> getAtomsForResidue(int pos) {
		final Nucleotide nucleotide = (Nucleotide) chain.getNucleotides().get(pos);
		final List<Atom> atoms = nucleotide.getAtoms();
		final List<SelectableAtom> selectableAtoms = new ArrayList<SelectableAtom>(atoms.size());
		for (Atom a : atoms) {
			selectableAtoms.add(new SelectableAtom(a, chain.getParent()));
		}
		return selectableAtoms;
	}
}
