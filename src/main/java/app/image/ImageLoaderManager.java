/*
 * Runs ImageTasks on a process-wide thread pool and keeps at most one registered task per key,
 * which ImageTask derives from its bound view. Submitting through execute passes any earlier task
 * under that key to removeTask and registers the new one; afterExecute drops the key once a task
 * finishes. toCacheKey turns a URL into the file name used by the disk caches.
 */
package app.image;

import app.common.TaskExecutor;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoaderManager extends TaskExecutor {
    public enum ResizeMode {None, Width, Height}
    /** An effect drawn over a loaded image; requests that name none get None. */
    public enum Effect {None}

    public static volatile ImageLoaderManager instance;
    public final ConcurrentMap<Integer, ImageTask> tasks = new ConcurrentHashMap<>();

    /**
     * Digest bytes are read as a signed BigInteger, made non-negative with abs and written in base
     * 36, so keys hold only digits and lowercase letters.
     */
    public static String toCacheKey(String url) {
        // drops the host part of http URLs, so the key depends only on the path
        url = url.replaceAll("http://[^/]+/", "/");
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(url.getBytes());
        return new BigInteger(m.digest()).abs().toString(Character.MAX_RADIX);
    }

    /**
     * Double-checked locking on the volatile field creates the shared "Default" instance once.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager("Default");
                }
            }
        }
        return instance;
    }

    public ImageLoaderManager(String name) {
        super("ImageLoaderManager-" + name, CPU_COUNT * 2 + 1, CPU_COUNT * 4 + 1);
        int queueCapacity = 128;

        final int loaderCount = CPU_COUNT * 2;
        // Core and maximum sizes are equal, so the pool holds CPU_COUNT * 2 threads (8 on four
        // cores), and extra work waits in a queue of 128.
        executor = new ThreadPoolExecutor(loaderCount, loaderCount, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(queueCapacity),
                new NamedThreadFactory("ImageLoaderManager-" + name))
        {
            @Override
            public void afterExecute(Runnable r, Throwable t) {
                // Every runnable given to this pool must be an ImageTask, or the cast throws.
                ImageTask task = (ImageTask) r;
                tasks.remove(task.getKey());
                super.afterExecute(r, t);
            }

            @Override
            public void execute(Runnable command) {
                ImageTask task = (ImageTask) command;
                removeTask(tasks.get(task.getKey()));
                tasks.put(task.getKey(), task);
                super.execute(task);
            }
        };
    }

    @Override
    public void shutdown() {
        executor.shutdown();
        tasks.clear();
    }
}
