/*
 * Gson target for a token reply: access and refresh tokens, token type, a lifetime and a nested
 * user with id and email, read through final getters.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * This is a primitive long, so Gson leaves it at 0 when expires_in is absent, while the string
     * fields stay null.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("user")
    private UserInfo user;

    public final String getAccessToken() {
        return accessToken;
    }

    public final long getExpiresIn() {
        return expiresIn;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    public final UserInfo getUser() {
        return user;
    }

    public static class UserInfo {
        @SerializedName("id")
        private String id;

        @SerializedName("email")
        private String email;

        public final String getId() {
            return id;
        }

        public final String getEmail() {
            return email;
        }
    }
}
