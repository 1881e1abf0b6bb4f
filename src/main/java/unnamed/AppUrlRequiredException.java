package unnamed;

/**
 * Thrown by an offline ad view whose XML gives no ad_app_url, as its button would have no target.
 */
public class AppUrlRequiredException extends Exception {

    public AppUrlRequiredException() {
        super("ad_app_url is required");
    }
}
