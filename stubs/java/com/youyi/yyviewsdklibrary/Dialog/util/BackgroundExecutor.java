// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.Dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the view library's background runner (com.youyi.yyviewsdklibrary), which no registry serves: runs tasks on a shared pool of daemon threads. */
public class BackgroundExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "yy-bg-" + COUNT.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
