/*
 * Within one open, SQLiteOpenHelper runs onCreate or onUpgrade before onOpen, so the stamp written
 * in either is the one onOpen checks. The delegate supplies both the tables and the version given
 * to the base callback.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.TreeMap;

/**
 * Creates the tables on first open and stamps the schema's identity hash, runs the migrations on
 * upgrade, and refuses a file whose stamp matches neither hash.
 */
public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final DatabaseConfiguration configuration;
    private final OpenHelperCallback delegate;
    private final String identityHash;
    private final String legacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, OpenHelperCallback delegate, String identityHash,
            String legacyHash) {
        // This version is the one FrameworkHelper passes to SQLiteOpenHelper, so it decides when
        // onUpgrade runs.
        super(delegate.version);
        this.configuration = configuration;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        delegate.createAllTables(db);
        writeIdentityHash(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        while (version < newVersion) {
            // Example: with migrations 1→2, 1→3 and 3→4, an upgrade from 1 to 4 runs 1→3, because
            // floorKey(4) of {2,3} is 3, and then 3→4. A missing start version, or an end not
            // above the current one, throws instead of looping.
            TreeMap<Integer, Migration> targets = configuration.migrationContainer.mMigrations.get(version);
            // The migration that goes furthest without passing the new version
            Integer end = targets == null ? null : targets.floorKey(newVersion);
            if (end == null || end <= version) {
                throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                        + " was required but not found.");
            }
            targets.get(end).migrate(db);
            version = end;
        }
        writeIdentityHash(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        String stored = null;
        try (Cursor cursor = db.rawQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                stored = cursor.getString(0);
            }
        }
        // A missing row leaves stored null, which matches neither hash, so a file without a stamp
        // is refused too.
        if (!identityHash.equals(stored) && !legacyHash.equals(stored)) {
            throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema"
                    + " but forgot to update the version number.");
        }
    }

    private void writeIdentityHash(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one stamp row, overwritten on each
        // create or upgrade.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id, identity_hash) VALUES (42, ?)",
                new Object[] {identityHash});
    }
}
