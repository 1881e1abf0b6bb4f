/*
 * Builds helpers from a configuration's context, file name and callback version, and each helper
 * hands every lifecycle event on to that callback, so the callback decides all schema work.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Makes open helpers backed by the platform's SQLiteOpenHelper.
 */
public class FrameworkOpenHelperFactory {

    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkHelper(configuration);
    }

    static final class FrameworkHelper extends SQLiteOpenHelper implements SupportSQLiteOpenHelper {
        private final Callback callback;

        FrameworkHelper(Configuration configuration) {
            // A null cursor factory means default cursors. Because the version comes from the
            // callback, SQLiteOpenHelper calls onUpgrade when the file's stored version is lower.
            super(configuration.context, configuration.name, null, configuration.callback.version);
            this.callback = configuration.callback;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            callback.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            callback.onOpen(db);
        }
    }
}
