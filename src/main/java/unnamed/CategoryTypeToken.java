package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The Gson type of the stored category list.
 */
public final class CategoryTypeToken extends TypeToken<ArrayList<CategoryItem>> {
}
