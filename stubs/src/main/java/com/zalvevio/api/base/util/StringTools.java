// Stand-in for the host workbench: string helpers.
package com.zalvevio.api.base.util;

public class StringTools {
    /** The count with the word in singular or plural, e.g. "1 chain", "2 chains". */
    public static String getCountedForm(int count, String word) {
        return count + " " + (count == 1 ? word : word + "s");
    }
}
