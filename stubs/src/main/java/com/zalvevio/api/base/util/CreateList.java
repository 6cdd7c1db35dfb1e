// Stand-in for the host workbench: list construction helper.
package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateList {
    /** A new, modifiable list of the given elements. */
    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return new ArrayList<T>(Arrays.asList(elements));
    }
}
