/*
 * Callback contract that adds a single no-argument change notification to the base callback type.
 */
package unnamed;

public interface HolderCallback extends BaseCallback {
    void notifyChanged();
}
