// Stand-in for the host workbench: the host's log.
package com.zalvevio.api.structure.base.utils;

import java.util.logging.Level;

public class Logger {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.zalvevio");

    public static void clcInfo(String message) {
        LOG.info(message);
    }

    public static void clcWarn(String message) {
        LOG.warning(message);
    }

    /** Debug messages, hidden by default. */
    public static void dev(String message) {
        LOG.log(Level.FINE, message);
    }
}
