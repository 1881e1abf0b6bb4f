/*
 * Single-method callback that takes any object and returns nothing.
 */
package unnamed;

public interface ListenerAction {
    void accept(Object obj);
}
