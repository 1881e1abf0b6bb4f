package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database file and hands out the database that the DAOs use.
 */
public interface SupportSQLiteOpenHelper {

    void setWriteAheadLoggingEnabled(boolean enabled);

    SQLiteDatabase getWritableDatabase();

    /**
     * Called as the file is created, upgraded and opened.
     */
    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SQLiteDatabase db);

        public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        public void onOpen(SQLiteDatabase db) {
        }
    }

    class Configuration {
        public final Context context;
        public final String name;
        public final Callback callback;

        public Configuration(Context context, String name, Callback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }
}
