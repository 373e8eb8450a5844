/*
 * Handles the buttons of a cloud account login screen, with `kind` picking the action: close,
 * submit a login, toggle either of two confirmation checkboxes, show the logged-out view, or a
 * two-tap logout. Submitting requires both checkboxes to be ticked. It then checks the server
 * address, API key, account and password in that order. After that it marks the activity as
 * submitting and sends the login request asynchronously. The result goes to a CloudLoginCallback
 * that holds the normalized address, the key and the account. Logging out clears the saved access
 * token, posts a CloudAccountEvent on the default EventBus and switches the screen to its
 * logged-out view.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import messages.CloudAccountEvent;
import app.auth.LoginRequest;
import app.network.AuthCallback;
import app.network.SupabaseClients;

public final class CloudLoginHandler implements function.ObjectConsumer {

    /**
     * Branch of accept: 0 closes, 1 submits, 2 and 3 toggle the two confirmations, 4 shows the
     * logged-out view, and any other value runs the two-tap logout.
     */
    public final int kind;
    public final CloudLoginActivity activity;

    public CloudLoginHandler(CloudLoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object encryptEvent) {
        final CloudLoginActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int min = CloudLoginActivity.initialState;
                activity.finish();
                return;
            }
            case 1: {
                // Nothing is sent unless both confirmations are ticked; otherwise a toast asks for
                // them and the submit button is refreshed.
                if (activity.accountChecked && activity.serverChecked) {
                    String serviceUrl = CommonHelper.getTrimmedText(activity.binding.etServerUrl);
                    String apiKey = CommonHelper.getTrimmedText(activity.binding.etApiKey);
                    String email = CommonHelper.getTrimmedText(activity.binding.etAccount);
                    // Unlike the other fields the password is not trimmed, so leading or trailing
                    // spaces stay part of it.
                    String password = activity.binding.etPassword.getText().toString();
                    // Each check returns at its first failure with a single toast, so only the
                    // earliest missing or malformed field is reported per tap.
                    if (TextUtils.isEmpty(serviceUrl)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写服务端地址");
                        return;
                    }
                    if (!serviceUrl.startsWith("http://") && !serviceUrl.startsWith("https://")) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "服务端地址需以 http:// 或 https:// 开头");
                        return;
                    }
                    if (TextUtils.isEmpty(apiKey)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写 API Key");
                        return;
                    }
                    if (TextUtils.isEmpty(email)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写账号");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写密码");
                        return;
                    }
                    if (!serviceUrl.endsWith("/")) {
                        serviceUrl = serviceUrl + "/";
                    }
                    // The flag is set before the button is refreshed and before the request is
                    // enqueued.
                    activity.submitting = true;
                    activity.updateSubmitButton();
                    CloudLoginCallback callback = new CloudLoginCallback(activity, serviceUrl, apiKey, email);
                    SupabaseClients.getApi(serviceUrl).login(apiKey, new LoginRequest(email, password))
                            .enqueue(new AuthCallback(callback, 0));
                } else {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先勾选下方确认项");
                    activity.updateSubmitButton();
                }
                return;
            }
            case 2: {
                activity.accountChecked = !activity.accountChecked;
                activity.updateCheckIcons();
                return;
            }
            case 3: {
                activity.serverChecked = !activity.serverChecked;
                activity.updateCheckIcons();
                return;
            }
            case 4: {
                int min = CloudLoginActivity.initialState;
                activity.showErrorStyle();
                activity.showLoggedOut(true);
                return;
            }
            default: {
                // First tap arms the logout button, second tap logs out
                if (!activity.errorShown) {
                    activity.errorShown = true;
                    activity.binding.tvLogout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    activity.binding.tvLogout.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    activity.showErrorStyle();
                    UserSession userSession = AppPreferences.getCloudSupabaseConfig(activity.getApplicationContext());
                    // Only the access token is blanked; the rest of the stored session object is
                    // written back as it was read.
                    userSession.accessToken = "";
                    AppPreferences.saveCloudSupabase(activity.getApplicationContext(), userSession);
                    EventBus.getDefault().post(new CloudAccountEvent());
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已退出登录");
                    activity.showLoggedOut(true);
                }
            }
        }
    }
}
