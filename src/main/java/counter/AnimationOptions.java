package counter;

/**
 * The tally of a travel plan's image upload run (TravelPlanHomeFragment.processUploads): images
 * uploaded, items saved with new image links, images that failed, and items whose save failed.
 */
public final class AnimationOptions {
    public int uploaded;
    public int updated;
    public int failed;
    public int errors;
}
