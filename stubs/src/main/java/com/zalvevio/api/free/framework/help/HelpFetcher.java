// Stand-in for the host workbench: maps help keys to help topic ids.
package com.zalvevio.api.free.framework.help;

public class HelpFetcher {
    /** The help id for the key; the stand-in's help topics are named by their keys. */
    public static String fetchHelpReference(String key) {
        return key;
    }
}
