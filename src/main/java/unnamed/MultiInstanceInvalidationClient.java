package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Made only for a configuration that asks for multi-instance invalidation, which this app's does
 * not. It keeps what it is given.
 */
public class MultiInstanceInvalidationClient {
    public final Context context;
    public final String name;
    public final InvalidationTracker tracker;
    public final Executor executor;

    public MultiInstanceInvalidationClient(Context context, String name, InvalidationTracker tracker,
            Executor executor) {
        this.context = context;
        this.name = name;
        this.tracker = tracker;
        this.executor = executor;
    }
}
