/*
 * Shares one fixed thread pool across the process, built when the class loads with ten threads per
 * processor (4 cores give 40). After stopAll, the single instance is never rebuilt, so later
 * execute calls are rejected.
 */
package com.example.estewardslib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolFactory {
    private static final int POOL_SIZE = 10;
    private final ExecutorService threadPool;
    private static ThreadPoolFactory factory = new  ThreadPoolFactory();

    private ThreadPoolFactory() {
        threadPool =  Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * POOL_SIZE);
    }

    public static ThreadPoolFactory getInstance() {
        return factory;
    }

    /**
     * 执行任务
     */
    public void execute(Runnable runnable) {
        threadPool.submit(runnable);
    }

    public void stopAll() {
        threadPool.shutdownNow();
    }
}
