// Stand-in for the Alipay SDK: the owner of the task queue that com.alipay.b.h.c (first commit) drains.
package com.alipay.b.h;

import java.util.ArrayList;
import java.util.List;

final class b_2 {
    /** Tasks waiting to run, front first. */
    final List<Runnable> c = new ArrayList<Runnable>();

    /** Called when a drain has ended; nothing is kept about it here. */
    static void access$2200(b_2 owner) {
    }
}
