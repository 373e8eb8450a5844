package app.data2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a shared contact card message (FamilyMessageAdapter): its content is a JSON object with
 * the contact's name, relationship and photo.
 */
public final class ContactUtils {
    private ContactUtils() {
    }

    /** Null unless the text starts with '{', parses as an object and has a name key. */
    public static JSONObject parseContactJson(String json) {
        if (TextUtils.isEmpty(json) || !json.startsWith("{")) return null;
        try {
            JSONObject object = new JSONObject(json);
            return object.has("name") ? object : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A photo path is trimmed; "null" counts as none. */
    public static String normalizePhoto(String photo) {
        if (photo == null) return "";
        String trimmed = photo.trim();
        return "null".equalsIgnoreCase(trimmed) ? "" : trimmed;
    }
}
