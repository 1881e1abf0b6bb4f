/*
 * Holds one string in a public final field, set once by the constructor.
 */
package unnamed;

public final class StringValue {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }
}
