// Stand-in for the host workbench: facts about the running host product.
package com.zalvevio.api.base.framework;

public class ProgramInfo {
    /** True in the drug discovery product; the stand-in reads the system property workbench.drugDiscovery. */
    public static boolean isDrugDiscoveryProduct() {
        return Boolean.getBoolean("workbench.drugDiscovery");
    }
}
