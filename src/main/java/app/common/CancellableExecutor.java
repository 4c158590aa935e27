package app.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that silently drops any CancellableTask that is already cancelled when it is handed
 * to execute.
 */
public class CancellableExecutor extends ThreadPoolExecutor {
    /**
     * Creates a new {@code ThreadPoolExecutor} with the given initial parameters and default rejected execution handler.
     *
     * @param corePoolSize    the number of threads to keep in the pool, even if they are idle
     * @param maximumPoolSize the maximum number of threads to allow in the pool
     * @param keepAliveTime   when the number of threads is greater than the core, this is the maximum time that excess idle threads will wait for new tasks before terminating.
     * @param unit            the time unit for the keepAliveTime argument
     * @param workQueue       the queue to use for holding tasks before they are executed. This queue will hold only the Runnable tasks submitted by the {@code execute} method
     * @param threadFactory   the factory to use when the executor creates a new thread
     * @throws IllegalArgumentException if corePoolSize or keepAliveTime less than zero, or if maximumPoolSize less than or equal to zero, or if corePoolSize greater than maximumPoolSize
     * @throws NullPointerException     if workQueue or threadFactory are null
     */
    public CancellableExecutor(TaskExecutor taskExecutor, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // The check happens only at submission. A task cancelled while it waits in the queue still
        // runs unless it is also removed from the queue. Other Runnables always pass through.
        if (command instanceof TaskExecutor.CancellableTask && ((TaskExecutor.CancellableTask) command).isCancelled()) {
            //do nothing
        } else {
            super.execute(command);
        }
    }
}
