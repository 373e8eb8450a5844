/*
 * Immutable outcome of one feature action: a success flag, feature, action, uri, message, result
 * id and a JSON payload. Callers build it through createSuccess or createFailure, then call toJson
 * to get a flat JSON object whose keys match the field names.
 */
package com.quasavik.mylibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionResult {

    public final JSONObject data;

    public final String action;
    public final String feature;
    public final String message;

    public final String result_id;
    public final boolean success;
    public final String uri;

    public ActionResult(boolean success, String feature, String action, String uri, String message, String result_id, JSONObject data) {
        this.success = success;
        this.feature = feature;
        this.action = action;
        this.uri = uri;
        this.message = message;
        this.result_id = result_id;
        this.data = data;
    }

    /**
     * A failure gets an empty result id and an empty data object, so only the caller's strings can
     * be null.
     */
    public static ActionResult createFailure(String feature, String action, String uri, String message) {
        return new ActionResult(false, feature, action, uri, message, "", new JSONObject());
    }

    public static ActionResult createSuccess(String feature, String action, String uri, String message, String resultId, JSONObject data) {
        return new ActionResult(true, feature, action, uri, message, resultId, data);
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        // A JSONException from put is ignored, and the keys already added are still returned; a
        // null field is left out because put with a null value removes the key.
        try {
            json.put("success", success);
            json.put("feature", feature);
            json.put("action", action);
            json.put("uri", uri);
            json.put("message", message);
            json.put("result_id", result_id);
            json.put("data", data);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

}
