// Stand-in for the host workbench: miscellaneous helpers.
package com.zalvevio.api.structure.base.utils;

public class MiscUtils {
    /**
     * Opacity at the given time (ms): rising over [0, fadeInTime], 1 until fadeOutStart, falling to
     * 0 at totalTime and 0 from then on.
     */
    public static double fadeInOut(double time, double fadeInTime, double fadeOutStart, double totalTime) {
        if (time <= 0 || time >= totalTime) {
            return 0;
        }
        if (time < fadeInTime) {
            return time / fadeInTime;
        }
        if (time < fadeOutStart) {
            return 1;
        }
        return (totalTime - time) / (totalTime - fadeOutStart);
    }
}
