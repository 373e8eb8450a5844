/*
 * Handles the result of a token request for a cloud session. On error it passes the message to the
 * repository's error dispatch. On success it builds a new UserSession that keeps the stored url,
 * apiKey and account, adds the returned access and refresh tokens and an expiry computed by
 * UiHelper.scaleAndOffset, saves it to preferences, and then reports success with a null result.
 */
package linkmanage;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class LinkInfoCallback implements AuthListener {
   public final CloudRepository owner;
   public final UserSession info;
   public final ResultCallback callback;

   public LinkInfoCallback(CloudRepository owner, UserSession info, MultiCallback callback) {
      this.owner = owner;
      this.info = info;
      this.callback = callback;
   }

   @Override
   public final void onError(String message) {
      this.owner.dispatchErrorToObserver(this.callback, message);
   }

   @Override
   public final void onSuccess2(TokenResponse response) {
      TokenResponse.UserInfo user = response.getUser();
      UserSession session = this.info;
      String userId;
      // When the response has no user, the userId of the previous session is kept.
      if (user == null) {
         userId = session.userId;
      } else {
         userId = response.getUser().getId();
      }

      long expiresAt = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
      AppPreferences.saveCloudSupabaseConfig(this.owner.context, new UserSession(session.url, session.apiKey, session.account, response.getAccessToken(), response.getRefreshToken(), expiresAt, userId));
      CloudRepository.dispatchSuccessToObserver(this.owner, this.callback, (Object)null);
   }
}
