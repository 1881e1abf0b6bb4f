package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Moves the schema from startVersion to endVersion. The default changes nothing.
 */
public class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public void migrate(SQLiteDatabase database) {
    }
}
