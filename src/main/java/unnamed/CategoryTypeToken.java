package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The Gson type of the stored category list. TypeToken's own type field is not public, so the
 * type is kept here too.
 */
public final class CategoryTypeToken extends TypeToken<ArrayList<CategoryItem>> {
    public final Type type = getType();
}
