/*
 * Holds a wallpaper's id and url and implements Parcelable, so it can travel in Bundles and Intent
 * extras. writeToParcel writes the id and then the url, and CREATOR reads them back in that same
 * order, so the two must stay in step.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper of a category, as the JSON category list gives it.
 */
public final class WallpaperItem implements Parcelable {
    public String id;
    public String url;

    public WallpaperItem(String id, String url) {
        this.id = id;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
    }

    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel source) {
            return new WallpaperItem(source.readString(), source.readString());
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };
}
