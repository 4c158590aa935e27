/*
 * Runs CancellableTask jobs on a thread pool, with a shared pool named "PRCommon" sized from the
 * processor count. Cancellation is a flag: CancellableExecutor drops a task whose flag is already
 * set when it reaches execute, and removeTask sets the flag and takes the task out of the queue.
 * The default queue holds 128 tasks, and the pool only grows past its core size once that queue is
 * full.
 */
package app.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors this gives 9 core and 17 maximum threads.
     */
    public static TaskExecutor instance = new TaskExecutor("PRCommon", CPU_COUNT * 2 + 1, CPU_COUNT * 4 + 1);
    public final String name;
    public ThreadPoolExecutor executor;

    public TaskExecutor(String name, int minThreadCount, int maximumPoolSize) {
        this.name = name;
        executor = new CancellableExecutor(this, minThreadCount, maximumPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(name));
    }

    public TaskExecutor(String name, ThreadPoolExecutor executor) {
        this.name = name;
        this.executor = executor;
    }

    public void submit(CancellableTask task) {

        try {
            // A rejection, from a full queue at the maximum thread count or after shutdown, is
            // printed and the task is dropped without telling the caller.
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void removeTask(CancellableTask task) {
        if (task != null) {
            // The flag is set first so the task stays marked cancelled even when remove no longer
            // finds it queued; a task already running stops only if its own run checks
            // isCancelled. A null task is ignored.
            task.cancel();
            executor.remove(task);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }

    public abstract static class CancellableTask implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public CancellableTask(String name) {

        }

        public void cancel() {
            cancelled.set(true);
        }

        public boolean isCancelled() {
            return cancelled.get();
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {

        public final AtomicInteger threadCount = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {

            this.namePrefix = name + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named with the prefix and a count from 1, such as "PRCommon-thread-1";
            // daemon status and priority are reset because a new Thread inherits both from the
            // thread that creates it.
            Thread t = new Thread(r, namePrefix + (threadCount.getAndIncrement()));
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}
