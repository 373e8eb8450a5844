package app.util;

import android.content.ContentValues;

import java.util.UUID;

/**
 * Row id helper: puts a random UUID, with target replaced by replacement (the dashes dropped), under
 * key (StockUpdateCallback's goods_count_update row).
 */
public final class ContentValuesHelper {
    private ContentValuesHelper() {
    }

    public static void putReplaced(String target, String replacement, ContentValues values, String key) {
        values.put(key, UUID.randomUUID().toString().replace(target, replacement));
    }
}
