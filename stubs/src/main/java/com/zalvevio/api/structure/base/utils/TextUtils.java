// Stand-in for the host workbench: text helpers.
package com.zalvevio.api.structure.base.utils;

public class TextUtils {
    /** Puts the count for "%s" and drops or fills "(s)": ("%s issue(s) found.", 2) gives "2 issues found.". */
    public static String pluralize(String format, int count) {
        return format.replace("%s", String.valueOf(count)).replace("(s)", count == 1 ? "" : "s");
    }
}
