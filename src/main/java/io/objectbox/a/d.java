package io.objectbox.a;

import io.objectbox.BoxStore;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class d extends ThreadPoolExecutor
{
    private final BoxStore a;

    /**
     * No core threads and a hand-off queue: a task that no idle thread picks up starts a new
     * thread, and idle threads end after 20 seconds.
     */
    public d(BoxStore store)
    {
        super(0, Integer.MAX_VALUE, 20L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            new a_2());
        this.a = store;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t)
    {
        super.afterExecute(r, t);
        // Runs after every task, also when the task threw.
        a.closeThreadResources();
    }

    // Creates non-daemon, normal-priority threads named "ObjectBox-<pool>-Thread-<n>"
    static class a_2 implements ThreadFactory
    {
        /**
         * Shared by all factories, so each pool gets its own name prefix.
         */
        private static final AtomicInteger a = new AtomicInteger();
        private final ThreadGroup b;
        private final AtomicInteger d = new AtomicInteger();
        private final String c;

        a_2()
        {
            SecurityManager s = System.getSecurityManager();
            b = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
            c = "ObjectBox-" +
                a.incrementAndGet() +
                "-Thread-";
        }

        @Override
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(b, r,
                c + d.incrementAndGet());
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            if (t.isDaemon())
                t.setDaemon(false);
            return t;
        }
    }
}
