// Stand-in for the host workbench: a sequence of residues with features and a selection.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.List;

public interface Sequence extends SequenceSource {
    /** The residues, one letter each. */
    byte[] getSymbols();
    void addFeature(Feature feature);
    List<Feature> getFeatures();
    void addFeatures(List<Feature> features);
    SequenceSelection getSelection();

    /** Selects the region (null clears) and sends SequenceSelectionChangedEvent to the listeners. */
    void setSelection(Region region);
}
