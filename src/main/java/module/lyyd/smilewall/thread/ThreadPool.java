package module.lyyd.smilewall.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The smile wall's background threads: uploads and picture saving run here, off the main thread.
 */
public class ThreadPool {

    /**
     * At most three tasks run at once; the rest wait in the queue. The pool is never shut down.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
