// Stand-in for the outside network SDK (com.cp.sdk.common.network): runs work off the calling thread.
package com.cp.sdk.common.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JavaThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "JavaThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static void doIt(Runnable runnable) {
        POOL.execute(runnable);
    }
}
