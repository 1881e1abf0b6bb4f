package unnamed

/** A wallpaper the user marked as favorite, by its id, and when. */
class Favorite(val id: String?, val time: Long)
