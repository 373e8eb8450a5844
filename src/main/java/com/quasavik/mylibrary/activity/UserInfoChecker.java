/*
 * Runs for a CloudLoginCallback and checks the TokenResponse it was given, stopping at the first
 * missing piece: the response, its user, the user's id, then the user's email. Each gap shows its
 * own long toast on the owner's activity. A complete response does nothing.
 */
package com.quasavik.mylibrary.activity;

import app.auth.TokenResponse;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class UserInfoChecker implements Runnable {

    public final CloudLoginCallback owner;
    public final TokenResponse userInfo;

    public UserInfoChecker(CloudLoginCallback owner, TokenResponse userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public final void run() {
        {
            final CloudLoginCallback $this = owner;
            final TokenResponse userInfoBean = userInfo;

            if (userInfoBean == null) {
                AppDataUtils.showLongToast($this.activity, "user数据错误，请联系开发人员");
            } else {
                if (userInfoBean.getUser() == null) {
                    AppDataUtils.showLongToast($this.activity, "user.getUser()数据错误，请联系开发人员");
                } else {
                    if (userInfoBean.getUser().getId() == null) {
                        AppDataUtils.showLongToast($this.activity, "user.getUser().getId()数据错误，请联系开发人员");
                    } else if (userInfoBean.getUser().getEmail() == null) {
                        AppDataUtils.showLongToast($this.activity, "user.getUser().getEmail()数据错误，请联系开发人员");
                    }
                }
            }
        }
    }
}
