package app.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotions an emotion screen hands to the image screens it starts (EmotionImageActivity,
 * EmotionImageListActivity, EmotionTimelineActivity): the caller fills data, the started screen
 * reads it. One instance for the process.
 */
public final class EmotionRepository {
    private static final EmotionRepository INSTANCE = new EmotionRepository();

    public List data = new ArrayList();

    public static EmotionRepository getInstance() {
        return INSTANCE;
    }
}
