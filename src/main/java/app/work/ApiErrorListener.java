package app.work;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Parses one cloud row of a work table; the cloud requests take it beside their result listener.
 */
public interface ApiErrorListener {
    Serializable deserialize(JsonObject json);
}
