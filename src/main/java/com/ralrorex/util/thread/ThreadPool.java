package com.ralrorex.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池：getExecutor() 并发执行后台任务，getSerialExecutor() 按提交顺序逐个执行
 */
public class ThreadPool {
    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile ThreadPool sInstance;

    private final ExecutorService executor;
    private final ExecutorService serialExecutor;

    private ThreadPool() {
        // Idle threads time out, so an unused pool costs no threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("sg-pool"));
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        serialExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("sg-serial"));
    }

    public static ThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPool();
                }
            }
        }
        return sInstance;
    }

    public static ExecutorService getExecutor() {
        return getInstance().executor;
    }

    public static ExecutorService getSerialExecutor() {
        return getInstance().serialExecutor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);
        private final String prefix;

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
