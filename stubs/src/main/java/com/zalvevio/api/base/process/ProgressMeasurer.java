// Stand-in for the host workbench: the Activity shown by the busy dialog's progress bar.
package com.zalvevio.api.base.process;

public class ProgressMeasurer implements Activity {
    private volatile boolean stop;
    private volatile String currentActivity = "";
    private volatile double progress;

    public ProgressMeasurer() {
    }

    public boolean shouldStop() {
        return stop;
    }

    /** Asks the task to stop (the busy dialog's Cancel button). */
    public void stop() {
        stop = true;
    }

    public void setCurrentActivity(String activity) {
        currentActivity = activity;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /** Progress from 0 to 1. */
    public double getProgress() {
        return progress;
    }
}
