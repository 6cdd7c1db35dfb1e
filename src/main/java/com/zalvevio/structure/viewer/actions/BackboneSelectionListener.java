/*
 * Maps a residue position in one chain to that residue's backbone atoms, each wrapped as a
 * SelectableAtom with the chain's parent, so the inherited sequence-selection handling can select
 * and frame those atoms in the viewer.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;

import java.util.ArrayList;
import java.util.List;

final class BackboneSelectionListener extends SequenceSelectionListener {

  final Chain chain;

  BackboneSelectionListener(StructureViewer viewer, Chain chain) {
    super(viewer);
    this.chain = chain;
  }

  @Override
	public List<SelectableAtom> getAtomsForResidue(int i) {

    // The position i is used directly as an index into the chain's residue list.
    Residue res = chain.getResidues().get(i);
    List<Atom> backboneAtoms = res.getBackboneAtoms();
    List<SelectableAtom> atoms = new ArrayList<SelectableAtom>(backboneAtoms.size());
    for (Atom a : backboneAtoms) {
      atoms.add(new SelectableAtom(a, chain.getParent()));
    }
    return atoms;
  }
}
