// Stand-in for the host workbench: an obfuscated host class; its stand-in does nothing.
package com.zalvevio.structure.base.forcefields;

public class c {
    /** Called first when the plug-in loads; does nothing in the stand-in. */
    public static void a() {
    }
}
