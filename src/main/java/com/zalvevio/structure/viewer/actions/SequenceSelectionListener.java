/*
 * Turns a sequence selection into a structure selection: each selected position is passed to
 * getAtomsForResidue, the atoms returned are selected in the viewer and the view is fitted to
 * their bounding box. Subclasses decide which atoms belong to a position.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class SequenceSelectionListener implements ObjectListener {

  private final StructureViewer viewer;
  private boolean residuesReplaced;

  public SequenceSelectionListener(StructureViewer viewer) {
    this.viewer = viewer;
  }

  @Override
	public void eventOccurred(ObjectEvent arg) {
    // Once a residues-replaced event has arrived, every later event is ignored for the life of
    // this listener.
    if (this.residuesReplaced)
      return;

    if (arg instanceof SequenceSelectionChangedEvent) {
      SequenceSelectionChangedEvent sce = (SequenceSelectionChangedEvent) arg;
      Region region = sce.getSequence().getSelection().getRegion();
      if (region != null) {
        viewer.clearSelection(false);
        BoundingBox boundingBox = new BoundingBox();
        List<SelectableAtom> atoms = new ArrayList<SelectableAtom>();

        // Each interval covers positions from its first min up to, but not including, its last
        // max; for min 3 and max 6, positions 3, 4 and 5 are queried. Intervals with a missing end
        // are skipped.
        for (Iterator it = region.getIntervalIterator(); it.hasNext();) {
          Interval interval = (Interval) it.next();
          if (interval != null && interval.getFirstPos() != null && interval.getLastPos() != null)
            for (int i = interval.getFirstPos().getMin(); i < interval.getLastPos().getMax(); i++) {
              List<SelectableAtom> res = getAtomsForResidue(i);
              for (SelectableAtom sa : res) {
                atoms.add(sa);
                boundingBox.expandBoundingBox(sa.getPosition());
              }
            }
        }
        // The box only becomes valid once an atom has expanded it, so a selection that yields no
        // atoms clears the viewer selection instead.
        if (boundingBox.isValid()) {
          viewer.addToSelection(atoms);
          viewer.fitToScreen(boundingBox);
        } else
          viewer.clearSelection(true);
      } else
        viewer.clearSelection(true);
    } 
    else if (arg instanceof SequenceResiduesReplacedEvent)
      residuesReplaced = true;
  }

  public abstract List<SelectableAtom> getAtomsForResidue(int n);
}
