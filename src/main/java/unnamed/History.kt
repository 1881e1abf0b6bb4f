package unnamed

/** A wallpaper the user viewed, by its id, and when last. */
class History(val id: String?, val time: Long)
