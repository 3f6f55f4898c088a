/*
 * Runs tasks for a BoxStore on worker threads and makes the store release its per-thread resources
 * after each task. The pool keeps no idle core threads, and the factory gives each pool's threads
 * numbered names and resets their priority and daemon flag.
 */
package io.objectbox.a;

import io.objectbox.BoxStore;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ObjectBoxThreadPool extends ThreadPoolExecutor
{
    private final BoxStore boxStore;

    public ObjectBoxThreadPool(BoxStore boxStore)
    {
        // There are zero core threads, and a SynchronousQueue holds no tasks. So each submission
        // either reuses an idle thread or starts a new one, up to Integer.MAX_VALUE, and threads
        // idle for 20 seconds exit.
        super(0, Integer.MAX_VALUE, 20L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            new ObjectBoxThreadFactory());
        this.boxStore = boxStore;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t)
    {
        super.afterExecute(r, t);
        // ThreadPoolExecutor calls afterExecute on the worker thread whether the task returned or
        // threw (t non-null), so cleanup happens in both cases.
        boxStore.closeThreadResources();
    }

    // Creates non-daemon, normal-priority threads named "ObjectBox-<pool>-Thread-<n>"
    static class ObjectBoxThreadFactory implements ThreadFactory
    {
        /**
         * Shared by every factory, so each pool gets its own number; the second pool's third
         * thread is "ObjectBox-2-Thread-3".
         */
        private static final AtomicInteger poolCount = new AtomicInteger();
        private final ThreadGroup group;
        private final AtomicInteger threadCount = new AtomicInteger();
        private final String namePrefix;

        ObjectBoxThreadFactory()
        {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
            namePrefix = "ObjectBox-" +
                poolCount.incrementAndGet() +
                "-Thread-";
        }

        @Override
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(group, r,
                namePrefix + threadCount.incrementAndGet());
            // New threads inherit priority and daemon status from the creating thread, so both are
            // reset here.
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            if (t.isDaemon())
                t.setDaemon(false);
            return t;
        }
    }
}
