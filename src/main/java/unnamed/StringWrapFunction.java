/*
 * Stateless transform that wraps a String in a StringValue and passes null through unchanged,
 * exposed as a shared instance.
 */
package unnamed;

public final class StringWrapFunction implements Transform {
    public static final Transform instance = new StringWrapFunction();

    @Override
    public final Object apply(Object obj) {
        String str = (String)obj;
        return str == null ? null : new StringValue(str);
    }
}
