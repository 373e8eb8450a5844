/*
 * Handles the result of an auth call made for the countdown-day pop. On success it stores a
 * refreshed session and reloads the countdown days; on error it clears the cloud account. Both
 * paths reset the pop's loaded flag first.
 */
package com.quasavik.mylibrary.pop;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

//CountdownDaySelectPop 的回调
public final class CountdownDaySelectCallback implements AuthListener {
    public final CountdownDaySelectPop pop;
    public final UserSession bean;

    public CountdownDaySelectCallback(CountdownDaySelectPop pop, UserSession bean) {
        this.pop = pop;
        this.bean = bean;
    }

    @Override
    public void onSuccess2(TokenResponse response) {
        pop.loaded = false;
        // Keeps the old user id when the response carries no user.
        String id = response.getUser() == null ? bean.userId : response.getUser().getId();
        // The expiry comes from UiHelper.scaleAndOffset, with factor 1000 and the current time in
        // milliseconds.
        long newExpireTime = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        // URL, API key and account carry over from the old session; only the tokens, expiry and id
        // change.
        UserSession updatedBean = new UserSession(
                bean.url,
                bean.apiKey,
                bean.account,
                response.getAccessToken(),
                response.getRefreshToken(),
                newExpireTime,
                id
        );
        AppPreferences.saveCloudSupabaseConfig(pop.getContext().getApplicationContext(), updatedBean);
        pop.loadCountdownDays();
    }

    @Override
    public void onError(String str) {
        pop.loaded = false;
        pop.clearCloudAccount();
    }
}
