package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    public static final Executor ioThreadExecutor = Executors.newFixedThreadPool(4);

    private TaskExecutors() {
    }
}
