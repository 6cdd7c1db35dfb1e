// Stand-in for the host workbench: feature type names and which are shown by default.
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureTypes {
    public static final String ALPHA_HELIX = "Helix";
    public static final String TURN = "Turn";
    public static final String BETA_STRAND = "Strand";

    private static final Set<String> SHOWN = ConcurrentHashMap.newKeySet();

    public static void setIsShownByDefault(String type, boolean shown) {
        if (shown) {
            SHOWN.add(type);
        } else {
            SHOWN.remove(type);
        }
    }
}
