// Stand-in for the host workbench: the colours of feature types in sequence editors (the plain
// stand-in editors keep them but draw no colours).
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureColorMap {
    private static final Map<String, Color> COLORS = new ConcurrentHashMap<String, Color>();

    public static void addColorMapEntry(String featureType, Color color) {
        COLORS.put(featureType, color);
    }
}
