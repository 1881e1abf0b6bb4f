package unnamed;

/**
 * An open helper that copies a prepackaged database file first. No factory here makes one, as
 * the app ships no database file.
 */
public abstract class SQLiteCopyOpenHelper implements SupportSQLiteOpenHelper {
    public DatabaseConfiguration mDatabaseConfiguration;
}
