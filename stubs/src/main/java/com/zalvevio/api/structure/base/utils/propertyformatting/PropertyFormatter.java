// Stand-in for the host workbench: formatting of the property viewer's HTML.
package com.zalvevio.api.structure.base.utils.propertyformatting;

public class PropertyFormatter {
    /** The separator between a property title and its content. */
    public static String getHorizontalLine() {
        return "<hr>";
    }
}
