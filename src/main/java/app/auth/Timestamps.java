/*
 * Holds three timestamp strings that Gson fills from snake_case keys; no constructor or accessor
 * is declared.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class Timestamps {
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("last_accessed_at")
    private String lastAccessedAt;
}
