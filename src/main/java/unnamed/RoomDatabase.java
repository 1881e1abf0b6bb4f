package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * Base of the app's database: the open helper that AppDatabase.getDatabase wires in and the
 * settings it copies from the configuration.
 */
public abstract class RoomDatabase {
    public SupportSQLiteOpenHelper mOpenHelper;
    public List mCallbacks;
    public Executor mQueryExecutor;
    public boolean mAllowMainThreadQueries;
    public boolean mWriteAheadLoggingEnabled;
    public final InvalidationTracker mInvalidationTracker = new InvalidationTracker(this);

    public enum JournalMode {
        TRUNCATE,
        WRITE_AHEAD_LOGGING
    }

    /**
     * Migrations by start version, then by end version.
     */
    public static class MigrationContainer {
        public final HashMap<Integer, TreeMap<Integer, Migration>> mMigrations = new HashMap<>();
    }
}
