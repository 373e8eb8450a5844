/*
 * Finishes a token refresh started for FamilyTodoDayFragment and resumes the to-do day request
 * that was waiting on it. On success it rebuilds the stored cloud session with the new tokens and
 * expiry, saves it, and fetches to-do days for bindingId with the new access token. On failure it
 * clears the fragment's session. Both paths reset the fragment's refreshing flag first and do
 * nothing more once the fragment is no longer added.
 */
package app.family;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class ReportCallback implements AuthListener {
    public final FamilyTodoDayFragment owner;
    public final UserSession session;
    public final String bindingId;

    public ReportCallback(FamilyTodoDayFragment owner, UserSession session, String bindingId) {
        this.owner = owner;
        this.session = session;
        this.bindingId = bindingId;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        FamilyTodoDayFragment owner = this.owner;
        // Reset before the isAdded check, so a detached fragment is not left marked as refreshing.
        owner.refreshing = false;
        if (owner.isAdded()) {
            String userId;
            TokenResponse.UserInfo userInfo = token.getUser();
            UserSession session = this.session;
            // Falls back to the old session's user id when the token carries no user.
            userId = userInfo == null ? session.userId : token.getUser().getId();
            // url, apiKey and account carry over unchanged; the expiry comes from
            // UiHelper.scaleAndOffset applied to the token, 1000 and the current time.
            UserSession updated = new UserSession(session.url, session.apiKey, session.account, token.getAccessToken(),
                    token.getRefreshToken(), UiHelper.scaleAndOffset(token, 1000L,
                    System.currentTimeMillis()), userId
            );
            // Stored before the fetch, so the refreshed tokens are kept even if the fetch that
            // follows fails.
            AppPreferences.saveCloudSupabase(owner.requireContext(), updated);
            owner.fetchTodoDays(this.bindingId, token.getAccessToken());
        }
    }

    @Override
    public final void onError(String message) {
        FamilyTodoDayFragment owner = this.owner;
        owner.refreshing = false;
        // A detached fragment keeps its session; it is cleared only while the fragment is still
        // added.
        if (!owner.isAdded()) {
            return;
        }
        owner.clearSession();
    }
}
