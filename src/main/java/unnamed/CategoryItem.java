/*
 * Carries one category as a Parcelable so it can travel in an Intent. writeToParcel writes id,
 * name and the wallpaper list in that order, and CREATOR reads them back in the same order. A
 * change to one side must be mirrored on the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A category of the JSON category list, with its wallpapers.
 */
public final class CategoryItem implements Parcelable {
    public String id;
    public String name;
    public ArrayList<WallpaperItem> wallpapers;

    public CategoryItem(String id, String name, ArrayList<WallpaperItem> wallpapers) {
        this.id = id;
        this.name = name;
        this.wallpapers = wallpapers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // writeTypedList writes a null list as length -1, which createTypedArrayList reads back as
        // null.
        dest.writeTypedList(wallpapers);
    }

    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString returns the id.
            return new CategoryItem(source.readString(), source.readString(),
                    source.createTypedArrayList(WallpaperItem.CREATOR));
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
