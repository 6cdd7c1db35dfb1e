// Stand-in for the host 3D viewer: atom colours by element, optionally with one colour for all carbons.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.math.Vector3;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ColorScheme {
    public static final ColorScheme ELEMENT = new ColorScheme(null);

    /** Palette for colouring items by id, components 0..1. */
    public static final List<Vector3> ID_COLORS = Collections.unmodifiableList(Arrays.asList(
            new Vector3(0.90, 0.10, 0.10), new Vector3(0.10, 0.55, 0.95), new Vector3(0.20, 0.80, 0.20),
            new Vector3(0.95, 0.80, 0.10), new Vector3(0.75, 0.30, 0.90), new Vector3(1.00, 0.55, 0.00),
            new Vector3(0.00, 0.80, 0.80), new Vector3(0.95, 0.45, 0.70), new Vector3(0.60, 0.40, 0.20),
            new Vector3(0.60, 0.85, 0.30), new Vector3(0.40, 0.40, 0.95), new Vector3(0.75, 0.75, 0.75)));

    private final Color carbon;

    private ColorScheme(Color carbon) {
        this.carbon = carbon;
    }

    public static ColorScheme createCustomCarbon(Color color) {
        return new ColorScheme(color);
    }

    /** The custom carbon colour, null for the element scheme. */
    public Color getCarbonColor() {
        return carbon;
    }

    Color colorFor(String element) {
        String e = element == null ? "" : element.trim().toUpperCase();
        switch (e) {
            case "C": return carbon != null ? carbon : new Color(144, 144, 144);
            case "N": return new Color(48, 80, 248);
            case "O": return new Color(255, 13, 13);
            case "S": return new Color(255, 200, 50);
            case "P": return new Color(255, 128, 0);
            case "H": return new Color(230, 230, 230);
            default: return new Color(255, 20, 147);
        }
    }

    /** Text form kept in a saved ProjectItemState, read back by parse. */
    public String toString() {
        return carbon == null ? "ELEMENT" : "CARBON " + carbon.getRGB();
    }

    static ColorScheme parse(String text) {
        if (text == null) {
            return null;
        }
        return text.startsWith("CARBON ") ? createCustomCarbon(new Color(Integer.parseInt(text.substring(7)), true)) : ELEMENT;
    }
}
