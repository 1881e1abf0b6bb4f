/*
 * Only keeps its database; each RoomDatabase creates one.
 */
package unnamed;

public class InvalidationTracker {
    public final RoomDatabase mDatabase;

    public InvalidationTracker(RoomDatabase database) {
        this.mDatabase = database;
    }
}
