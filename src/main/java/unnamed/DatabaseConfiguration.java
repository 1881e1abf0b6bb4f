/*
 * Holds the settings a database is built from, as public final fields set once in the constructor.
 * RoomOpenHelper reads migrationContainer from it when an upgrade runs.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    /**
     * Its create builds a FrameworkHelper around the platform SQLiteOpenHelper.
     */
    public final FrameworkOpenHelperFactory sqliteOpenHelperFactory;
    /**
     * RoomOpenHelper.onUpgrade looks migrations up here by start version, so this must be non-null
     * whenever an upgrade runs.
     */
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List callbacks;
    public final boolean allowMainThreadQueries;
    /**
     * Either TRUNCATE or WRITE_AHEAD_LOGGING, the two values of RoomDatabase.JournalMode.
     */
    public final RoomDatabase.JournalMode journalMode;
    public final Executor queryExecutor;
    public final boolean multiInstanceInvalidation;

    public DatabaseConfiguration(Context context, String name, FrameworkOpenHelperFactory sqliteOpenHelperFactory,
            RoomDatabase.MigrationContainer migrationContainer, List callbacks, boolean allowMainThreadQueries,
            RoomDatabase.JournalMode journalMode, Executor queryExecutor, Executor transactionExecutor,
            boolean multiInstanceInvalidation, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
            Set<Integer> migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile) {
        this.context = context;
        this.name = name;
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
    }
}
