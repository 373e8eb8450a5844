package app.cloud2;

import com.google.gson.JsonObject;

/**
 * Turns one cloud response row into the object a note request reports (ResultMapper by its map
 * type).
 */
public interface ModuleListAction {
    Object parseObject(JsonObject row);
}
