// Stand-in for the host workbench: a running task's progress and cancel flag.
package com.zalvevio.api.base.process;

public interface Activity {
    boolean shouldStop();

    void setCurrentActivity(String activity);

    void setProgress(double progress);
}
