package app.supplement;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Turns one cloud response row into the supplement record a list request reports (ResultMapper
 * by its map type).
 */
public interface SupplementMapper {
    Serializable parseSerializable(JsonObject row);
}
