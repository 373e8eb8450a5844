/*
 * Takes a token response, saves a new cloud session built from the old profile's url, key and
 * account plus the fresh tokens, expiry and user id, then posts success with no data. An error
 * message goes to the owner's refresh-error path instead.
 */
package app.data2;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class ProfileSyncCallback implements AuthListener {
    public final CloudRepository owner;

    public final UserSession profile;

    public final OperationCallback callback;

    public ProfileSyncCallback(CloudRepository owner, UserSession profile, MultiCallback callback) {
        this.owner = owner;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        TokenResponse.UserInfo userInfo = tokenResponse.getUser();
        // When the response carries no user, the profile's own user id is kept, so the saved
        // session never loses its id.
        String userId = (userInfo == null) ? this.profile.userId : tokenResponse.getUser().getId();
        long expiresAtMs = UiHelper.computeExpiresAt(tokenResponse, 1000L, System.currentTimeMillis());
        // The session is written before success is posted, so a callback that reads preferences
        // already sees the new tokens.
        AppPreferences.saveCloudSupabase(this.owner.context, new UserSession(this.profile.url, this.profile.apiKey, this.profile.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), expiresAtMs, userId));
        CloudRepository.postSuccess(this.owner, this.callback, null);
    }

    @Override
    public final void onError(String errorMsg) {
        this.owner.notifyRefreshError(this.callback, errorMsg);
    }
}
