package com.alipay.b.h;

/**
 * Drains the owner's queue on the current thread until it is empty.
 */
final class c implements Runnable {
    final b_2 a;

    c(b_2 owner) {
        this.a = owner;
    }

    public final void run() {
        try {
            android.os.Process.setThreadPriority(0);
            // Takes from the front, so entries run in list order; null entries are skipped.
            while (!this.a.c.isEmpty()) {
                Runnable r = (Runnable) this.a.c.get(0);
                this.a.c.remove(0);
                if (r != null) {
                    r.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs even when a task throws, which also stops the draining.
            b_2.access$2200(this.a);
        }
    }
}
