// Stand-in for the host workbench: atom type constants (the hybridizations a user may set).
package com.zalvevio.api.structure.base.datatypes;

import java.util.List;

public class BasicAtomType {
    public static final List<BasicAtomType.HybridizationType> USER_HYBRIDIZATION_TYPES =
            List.of(HybridizationType.SP, HybridizationType.SP2, HybridizationType.SP3);

    public enum HybridizationType {
        SP("sp"), SP2("sp2"), SP3("sp3");

        private final String displayString;

        HybridizationType(String displayString) {
            this.displayString = displayString;
        }

        public String getDisplayString() {
            return displayString;
        }

        public String toString() {
            return displayString;
        }
    }
}
