/*
 * Selection rule for the sequence selector. It keeps the class restriction of its superclass and
 * also refuses nucleotide sequence sources. Objects that pass the superclass check and are not
 * nucleotide SequenceSources are accepted.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;

/**
 * get all sequence, except nucleotide 
 */
class NucleotideExcludingRestrictor extends MultiSelectClassRestrictor {
	final AlignToSequenceProjectTreeAction action;

	NucleotideExcludingRestrictor(AlignToSequenceProjectTreeAction action, Class[] classes, String string) {
		super(classes, string);
		this.action = action;
	}

	@Override
	public boolean canAddObject(ClcObject[] allObjects, ClcObject clcObject) {
		if(!super.canAddObject(allObjects, clcObject))
			return false;
		if(clcObject instanceof SequenceSource && SequenceTools.isNucleotide((SequenceSource)clcObject))
			return false;
		return true;
	}
}
