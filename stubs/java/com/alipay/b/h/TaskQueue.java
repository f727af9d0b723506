// Stand-in for the Alipay SDK: the owner of the task queue that com.alipay.b.h.TaskQueueDrainer drains.
package com.alipay.b.h;

import java.util.ArrayList;
import java.util.List;

final class TaskQueue {
    /** Tasks waiting to run, front first. */
    final List<Runnable> tasks = new ArrayList<Runnable>();

    /** Called when a drain has ended; nothing is kept about it here. */
    static void drainEnded(TaskQueue owner) {
    }
}
