/*
 * Handles a token response whose outcome goes to a CloudCallback. On success it saves a new
 * UserSession and reports success with null data through postBookSuccess; on error it passes the
 * message to notifyNetworkError. The new session keeps the old URL, API key and account and takes
 * both tokens from the response. Its expiry comes from UiHelper.scaleAndOffset with 1000 and the
 * current time.
 */
package app.bill.cloud;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class WalletUploadListener implements AuthListener {
    public final CloudRepository cloud; public final UserSession wallet; public final CloudCallback callback;

    public WalletUploadListener(CloudRepository cr, UserSession us, MultiCallback cb) {
        this.cloud = cr; this.wallet = us; this.callback = cb;
    }

    @Override
    public final void onSuccess2(TokenResponse res) {
        // The previous session's user id is reused when the response has no user.
        String newUid = res.getUser() == null ? wallet.userId : res.getUser().getId();
        long expire = UiHelper.scaleAndOffset(res, 1000L, System.currentTimeMillis());
        UserSession us = new UserSession(wallet.url, wallet.apiKey, wallet.account,
                res.getAccessToken(), res.getRefreshToken(), expire, newUid);
        AppPreferences.saveCloudSupabase(cloud.context, us);
        CloudRepository.postBookSuccess(cloud, callback, null);
    }

    @Override
    public final void onError(String m) {
        cloud.notifyNetworkError(callback, m);
    }
}
