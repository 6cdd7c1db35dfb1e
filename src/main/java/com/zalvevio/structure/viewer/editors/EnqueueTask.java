/*
 * Replays an `enqueue` call on the Swing event thread for a notification that was queued from
 * another thread.
 */
package com.zalvevio.structure.viewer.editors;

class EnqueueTask implements Runnable {
    final NotificationMessage notification;
    final NotificationQueue owner;

    EnqueueTask(NotificationQueue notificationQueue, NotificationMessage notification) {
        this.owner = notificationQueue;
        this.notification = notification;
    }

    @Override
    public void run() {
        this.owner.enqueue(this.notification);
    }
}
