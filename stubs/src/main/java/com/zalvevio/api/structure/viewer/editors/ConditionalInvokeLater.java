// Stand-in for the host: runs doRun on the event thread once isReady holds, checking again every 50 ms, or timedOut after 10 s.
package com.zalvevio.api.structure.viewer.editors;

import javax.swing.Timer;

public abstract class ConditionalInvokeLater {
    private static final long TIMEOUT_MS = 10000;

    public ConditionalInvokeLater() {
    }

    public abstract boolean isReady();

    public abstract void doRun();

    public void timedOut() {
    }

    public void invokeLater() {
        final long start = System.currentTimeMillis();
        final Timer timer = new Timer(50, null);
        timer.setInitialDelay(0);
        timer.addActionListener(e -> {
            if (isReady()) {
                timer.stop();
                doRun();
            } else if (System.currentTimeMillis() - start > TIMEOUT_MS) {
                timer.stop();
                timedOut();
            }
        });
        timer.start();
    }
}
