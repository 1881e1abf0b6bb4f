/*
 * Builds and caches one Room database stored in a file named favorite-database. getDatabase
 * registers the single 1-to-2 migration and picks WAL or TRUNCATE journaling from the device's
 * memory class. It then creates the AppDatabase_Impl class by reflection, attaches an open helper
 * made from the configuration, and copies configuration values onto the database. The result is
 * kept in the public static instance, which later calls return as is. Once the field is reset to
 * null, the next call builds a new database.
 */
package com.obsano.hdwallpapers.models;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import unnamed.DatabaseConfiguration;
import unnamed.FrameworkOpenHelperFactory;
import unnamed.InvalidationTracker;
import unnamed.Migration;
import unnamed.MultiInstanceInvalidationClient;
import unnamed.OpenHelperCallback;
import unnamed.RoomDatabase;
import unnamed.RoomOpenHelper;
import unnamed.SQLiteCopyOpenHelper;
import unnamed.SupportSQLiteOpenHelper;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Null until the first getDatabase call finishes. MainActivity.onDestroy sets it back to null,
     * so the next call builds a fresh database.
     */
    public static AppDatabase instance;

    /**
     * Migration from schema version 1 to 2, declared with an empty body. It is the only migration
     * that getDatabase registers.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {};

    /**
     * Returns the cached database, building it on the first call. Only the application context is
     * used, so passing an activity does not tie the database to that activity's lifetime.
     */
    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            Migration[] migrations = new Migration[1];
            Migration migration12 = AppDatabase.MIGRATION_1_2;
            int i = 0;
            migrations[0] = migration12;
            // Collects every version the migrations touch, here 1 and 2.
            HashSet migrationVersions = new HashSet<>();
            for (; i < 1; i++) {
                Migration migration = migrations[i];
                migrationVersions.add(migration.startVersion);
                migrationVersions.add(migration.endVersion);
            }
            // Index the migrations by start version, then by end version
            for (int index = 0; index < 1; index++) {
                Migration migration = migrations[index];
                int start = migration.startVersion;
                int end = migration.endVersion;
                // mMigrations maps a start version to a TreeMap keyed by end version, so after
                // this loop version 1 maps to {2: MIGRATION_1_2}.
                TreeMap<Integer, Migration> targetMap = migrationContainer.mMigrations.get(start);
                if (targetMap == null) {
                    targetMap = new TreeMap<>();
                    migrationContainer.mMigrations.put(start, targetMap);
                }
                Migration existing = targetMap.get(end);
                // A second migration with the same start and end replaces the first one, after a
                // warning under the ROOM tag.
                if (existing != null) {
                    Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                }
                targetMap.put(end, migration);
            }
            RoomDatabase.JournalMode walMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            // This executor is passed twice to DatabaseConfiguration, and
            // configuration.queryExecutor is later copied onto the database.
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkOpenHelperFactory openHelperFactory = new FrameworkOpenHelperFactory();
            // Write-ahead logging is used unless the device is a low-RAM device
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
            // A null ActivityManager also gives TRUNCATE. Below KitKat the low-RAM check is
            // skipped and WAL is kept; from KitKat on, a low-RAM device gets TRUNCATE.
            RoomDatabase.JournalMode journalMode = activityManager != null
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? !activityManager.isLowRamDevice() : true)
                    ? walMode : RoomDatabase.JournalMode.TRUNCATE;
            // The database name set here is read back below for both the open helper configuration
            // and any multi-instance invalidation client.
            DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, "favorite-database",
                    openHelperFactory, migrationContainer, null, true, journalMode, ioExecutor, ioExecutor, false, true,
                    false, null, null, null);
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // For package com.obsano.hdwallpapers.models and canonical name
            // com.obsano.hdwallpapers.models.AppDatabase, this gives "AppDatabase_Impl". A
            // nested Outer.Inner would give "Outer_Inner_Impl".
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object created;
            try {
                // The class must be in the same package and have an accessible no-argument
                // constructor. Each reflective failure is rethrown as a RuntimeException that
                // names AppDatabase.
                created = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                        .append(AppDatabase.class.getCanonicalName()).append(". ").append(implName)
                        .append(" does not exist").toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            }
            RoomDatabase database = (RoomDatabase) created;
            if (database == null) {
                throw null;
            }
            // The cast succeeds only because the naming rule above yields AppDatabase_Impl, the
            // subclass in this package.
            AppDatabase_Impl impl = (AppDatabase_Impl) database;
            // The configuration passed here is the one that carries the migration container built
            // above, together with two fixed strings.
            RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new OpenHelperCallback(impl, 1),
                    "689c64905629444e8a5ee850f2424169", "1f6bec9ea41562167d42e0b928fcd1cd");
            Context configContext = configuration.context;
            String configName = configuration.name;
            if (configContext == null) {
                throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
            }
            SupportSQLiteOpenHelper.Configuration sqliteConfig =
                    new SupportSQLiteOpenHelper.Configuration(configContext, configName, openHelperCallback);
            // The factory is read back from the configuration; here it is the
            // FrameworkOpenHelperFactory created above.
            SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(sqliteConfig);
            database.mOpenHelper = openHelper;
            // A copy helper also needs the whole configuration, so it is handed over only when the
            // factory returns that type.
            if (openHelper instanceof SQLiteCopyOpenHelper) {
                ((SQLiteCopyOpenHelper) openHelper).mDatabaseConfiguration = configuration;
            }
            // WAL is on exactly when the journal mode chosen above is WRITE_AHEAD_LOGGING. Both
            // the open helper and the database field get the same flag, so they agree.
            boolean walEnabled = configuration.journalMode == walMode;
            database.mOpenHelper.setWriteAheadLoggingEnabled(walEnabled);
            database.mCallbacks = configuration.callbacks;
            database.mQueryExecutor = configuration.queryExecutor;
            database.mAllowMainThreadQueries = configuration.allowMainThreadQueries;
            database.mWriteAheadLoggingEnabled = walEnabled;
            // An invalidation client is created only when the configuration asks for
            // multi-instance invalidation. It is built from the tracker and its database's query
            // executor, and is not stored in a field here.
            if (configuration.multiInstanceInvalidation) {
                InvalidationTracker tracker = database.mInvalidationTracker;
                Context trackerContext = configuration.context;
                String trackerName = configuration.name;
                new MultiInstanceInvalidationClient(trackerContext, trackerName, tracker,
                        tracker.mDatabase.mQueryExecutor);
            }
            // Assigned last, so an exception anywhere above leaves instance null and the next call
            // starts over.
            instance = (AppDatabase) database;
        }
        return instance;
    }
}
