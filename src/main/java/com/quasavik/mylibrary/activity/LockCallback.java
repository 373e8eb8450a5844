/*
 * Handles the lock screen's callbacks, with the type field choosing what accept and execute do.
 * onValueChanged checks the completed code against the stored text; on a match it marks the lock
 * bypassed, starts any target intent passed to the screen, and finishes with RESULT_OK. On a
 * mismatch it clears the input. The forgot-password button opens a confirm popup whose OK action
 * is a new LockCallback of type 4 or 5. That callback's execute then cancels or records the
 * request by writing the app-lock timestamp, and refreshes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.StringListener;

import function.ObjectConsumer;
import kotlin.Unit;

/**
 * 锁屏界面：密码输入完成监听(StringListener)、按钮点击(ObjectConsumer)、忘记密码申请确认(Resettable)
 */
public final class LockCallback implements ObjectConsumer, StringListener, Resettable {
    /**
     * In accept, 0 finishes, 1 handles the forgot-password button, and any other value calls
     * onExtraClick; in execute, 4 cancels a request and any other value files one.
     */
    public final int type;
    public final LockActivity activity;

    /**
     * 锁屏界面：密码输入完成监听(StringListener)、按钮点击(ObjectConsumer)、忘记密码申请确认(Resettable)
     */
    public LockCallback(LockActivity activity, int i) {
        type = i;
        this.activity = activity;
    }

    /**
     * Called with the fully entered code, which must equal the text of the state returned by
     * loadDailyState.
     */
    @Override
    public final void onValueChanged(String string) {
        // 已填写完毕 执行密码匹配
        int i = LockActivity.REQUEST_CODE;
        var activity = this.activity;
        if (string.equals(AppUtils.loadDailyState(activity.getApplicationContext()).text)) {
            // 密码正确 标记已解锁
            AppUtils.lockBypassed = true;
            Intent targetIntent = activity.getIntent().getParcelableExtra("targetIntent");
            // targetIntent 不为 null 说明需要跳转目标页面
            if (targetIntent != null) {
                // The target page is started before finish, so the lock screen hands off to it
                // before closing.
                activity.startActivity(targetIntent); // 启动目标页面
            }
            // 关闭密码页
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // 密码错误
            AppDataUtils.showLongToast(activity.getApplicationContext(), "密码错误");
            // 清除所有输入
            for (EditText editText : (EditText[]) activity.codeInput.c) {
                // Every cell of the code input is emptied, then focus returns to the first cell so
                // the code can be typed again from the start.
                editText.getText().clear();
            }
            // 重新定位到第一个输入框
            ((EditText[]) activity.codeInput.c)[0].requestFocus();
        }
    }

    @Override
    public final void accept(Object object) {
        switch (type) {
            case 0:
                // The emitted value is a Kotlin Unit with no data; only the type decides the
                // action.
                Unit throwable = (Unit) object;

                int i = LockActivity.REQUEST_CODE;
                activity.finish();
                break;
            case 1:
                Unit throwable2 = (Unit) object;

                // 点击【忘记密码】按钮
                int j = LockActivity.REQUEST_CODE;
                var activity = this.activity;
                // 当前正在申请忘记密码，允许取消
                if (AppPreferences.getAppLock(activity.getApplicationContext()).timestamp > 0L) {
                    OkOrCancelPop popUp = new OkOrCancelPop(activity, "取消忘记密码申请？", "取消申请");
                    // 确定取消
                    popUp.setOkCallback(new LockCallback(activity, 4));
                    popUp.showPopupWindow();
                } else {
                    // 默认行为：未申请过，允许申请
                    OkOrCancelPop popUp = new OkOrCancelPop(activity, "忘记密码？申请后 24 小时自动解锁", "解锁");
                    // 确定申请
                    popUp.setOkCallback(new LockCallback(activity, 5));
                    popUp.showPopupWindow();
                }
                break;
            default:
                Unit throwable3 = (Unit) object;
                int k = LockActivity.REQUEST_CODE;
                this.activity.onExtraClick();
        }
    }

    @Override
    public final void execute() {
        switch (type) {
            case 4:
                int i = LockActivity.REQUEST_CODE;
                var activity = this.activity;
                LoadState appLockSaveBean = AppPreferences.getAppLock(activity.getApplicationContext());
                // Only the timestamp is changed before the state is saved back; zero clears the
                // pending request.
                appLockSaveBean.timestamp = 0L;
                AppPreferences.saveAppLock(activity.getApplicationContext(), appLockSaveBean);

                AppDataUtils.showLongToast(activity.getApplicationContext(), "已取消申请");
                activity.refreshForgetPasswordState();
                break;
            default:
                int j = LockActivity.REQUEST_CODE;
                activity = this.activity;
                LoadState appLockSaveBean2 = AppPreferences.getAppLock(activity.getApplicationContext());
                // Stores the current time in milliseconds as the request time, which makes the
                // check in accept see a pending request next time.
                appLockSaveBean2.timestamp = System.currentTimeMillis();
                AppPreferences.saveAppLock(activity.getApplicationContext(), appLockSaveBean2);

                AppDataUtils.showLongToast(activity.getApplicationContext(), "已申请，24 小时后自动解锁");
                activity.refreshForgetPasswordState();
        }
    }
}
