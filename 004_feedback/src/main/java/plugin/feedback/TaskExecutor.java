/*
 * Runs jobs on a shared pool of three daemon threads, so at most three run at once and the rest
 * wait in the pool's queue.
 */
package plugin.feedback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs the plugin's small background jobs (disk reads, host tracing) off the main thread. */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "feedback-task");
            // Daemon threads do not keep the process alive, so a job still running at exit can be
            // cut off.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
