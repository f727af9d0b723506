/*
 * Runnable that empties a TaskQueue's tasks list on whichever thread runs it, at default thread
 * priority, and always reports to TaskQueue.drainEnded when it stops, whether the list ran out or
 * a task threw.
 */
package com.alipay.b.h;

/**
 * Drains the owner's queue on the current thread until it is empty.
 */
final class TaskQueueDrainer implements Runnable {
    final TaskQueue queue;

    TaskQueueDrainer(TaskQueue owner) {
        this.queue = owner;
    }

    public final void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            // Takes from the front, so entries run in list order; null entries are skipped.
            while (!this.queue.tasks.isEmpty()) {
                Runnable r = this.queue.tasks.get(0);
                // The entry is removed before it runs, so a task that throws is not retried, and
                // tasks appended while draining are still picked up by the next isEmpty check.
                this.queue.tasks.remove(0);
                if (r != null) {
                    r.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs even when a task throws, which also stops the draining.
            TaskQueue.drainEnded(this.queue);
        }
    }
}
