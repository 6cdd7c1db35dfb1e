// Stand-in for the host workbench: the sequence data object behind SequenceFactory.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BasicSequence extends AbstractClcObject implements Sequence {
    private final String residues;
    private final String alphabet;
    private final List<Feature> features = new ArrayList<Feature>();
    private Region selection;

    BasicSequence(String residues, String alphabet) {
        this.residues = residues;
        this.alphabet = alphabet;
    }

    public byte[] getSymbols() {
        return residues.getBytes(StandardCharsets.US_ASCII);
    }

    public void addFeature(Feature feature) {
        features.add(feature);
    }

    public List<Feature> getFeatures() {
        return Collections.unmodifiableList(new ArrayList<Feature>(features));
    }

    public void addFeatures(List<Feature> newFeatures) {
        features.addAll(newFeatures);
    }

    public SequenceSelection getSelection() {
        return () -> selection;
    }

    public void setSelection(Region region) {
        selection = region;
        fireEvent(new SequenceSelectionChangedEvent(this));
    }

    public SequenceAccessor getBasicSequenceAccessor() {
        return type -> Collections.singletonList(this).iterator();
    }

    public ClcObject createObject() {
        BasicSequence copy = this instanceof ProteinSequence ? new Protein(residues) : new BasicSequence(residues, alphabet);
        copy.setName(getName());
        copy.setDescription(getDescription());
        copy.addFeatures(features);
        return copy;
    }

    static class Protein extends BasicSequence implements ProteinSequence {
        Protein(String residues) {
            super(residues, AlphabetTools.PROTEINTYPE);
        }
    }
}
