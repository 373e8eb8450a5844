/*
 * Builds the app-lock settings screen. If the app is still locked it may first send the user to
 * the lock screen. Otherwise it inflates the layout, checks that every required view exists, wraps
 * them in a binding and adds one selectable row per lockable feature. Saved lock state is passed
 * to bindSettings, which fills the mode label, the password button text and two switches, and then
 * the rows whose keys are in the saved item list are marked. The mode picker, the password popup
 * and the two switch handlers read and write the lock record through AppPreferences. When a
 * precondition fails, the switch handlers roll a switch back with its listener detached.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.NineViewBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppLockPasswordHandler;
import com.quasavik.mylibrary.pop.AppLockPasswordPop;
import com.quasavik.mylibrary.pop.ShowKeyboardRunnable;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class LockSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public static final int defaultFlag = 0;
    /**
     * Set once in onCreate from the root plus nine looked-up views. The other methods cast its
     * fields back to those view types, so none of them may run before onCreate has assigned it.
     */
    public NineViewBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the app is still locked, go through the lock screen first
        if (!AppUtils.lockBypassed) {
            LoadState dailyState = AppUtils.loadDailyState(getApplicationContext());
            // Redirects only when the loaded state has non-empty text and a non-zero index; with
            // no text or with index 0 the settings screen opens directly. The original intent
            // travels as the "targetIntent" extra, and finish plus return stop this instance from
            // building any UI.
            if (!TextUtils.isEmpty(dailyState.text) && dailyState.index != 0) {
                Intent startIntent = new Intent(this, (Class<?>) LockActivity.class);
                startIntent.putExtra("targetIntent", getIntent());
                startActivity(startIntent);
                finish();
                return;
            }
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_lock_setting, (ViewGroup) null, false);
        // resId always holds the id currently being looked up. When a lookup returns null, the
        // nested ifs fall through and the exception at the end names exactly that missing view.
        int resId = R.id.iv_close;
        ImageView imageViewCloseView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.iv_close);
        if (imageViewCloseView != null) {
            resId = R.id.ll_features;
            LinearLayout linearLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.ll_features);
            if (linearLayout != null) {
                resId = R.id.ll_forgot_status;
                LinearLayout linearLayoutForgotView = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.ll_forgot_status);
                if (linearLayoutForgotView != null) {
                    resId = R.id.switch_prefer_system_unlock;
                    SwitchButton toggleButtonSystemPreferredView = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.switch_prefer_system_unlock);
                    if (toggleButtonSystemPreferredView != null) {
                        resId = R.id.switch_system_unlock;
                        SwitchButton toggleButtonSystemUnlockView = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.switch_system_unlock);
                        if (toggleButtonSystemUnlockView != null) {
                            resId = R.id.tv_cancel_forgot;
                            TextView textViewCancelForgotView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_cancel_forgot);
                            if (textViewCancelForgotView != null) {
                                resId = R.id.tv_forgot_status;
                                TextView textViewForgotStatusView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_forgot_status);
                                if (textViewForgotStatusView != null) {
                                    resId = R.id.tv_mode_value;
                                    TextView textViewModeValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_mode_value);
                                    if (textViewModeValue != null) {
                                        resId = R.id.tv_set_password;
                                        TextView textViewSetPasswordView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_set_password);
                                        if (textViewSetPasswordView != null) {
                                            // Reached only when all nine lookups succeeded.
                                            this.binding = new NineViewBinding((FrameLayout) viewInflate, imageViewCloseView, linearLayout, linearLayoutForgotView, toggleButtonSystemPreferredView, toggleButtonSystemUnlockView, textViewCancelForgotView, textViewForgotStatusView, textViewModeValue, textViewSetPasswordView, 15);
                                            setContentView(this.binding.getRoot());
                                            // Each entry: feature key, display label
                                            String[][] strArr = {new String[]{"emotion", "动态"}, new String[]{"album", "文件管理"}, new String[]{"menstrual", "经期"}, new String[]{"mood", "情绪"}, new String[]{"selfCognition", "自我认知"}, new String[]{"evaluate", "评价"}, new String[]{"contact", "联系人"}, new String[]{"bill", "账本"}, new String[]{"med", "用药记录"}, new String[]{"personalNote", "随笔"}};
                                            // Rows are added in the order of strArr. Each row is
                                            // an icon followed by a label that takes the remaining
                                            // width (width 0, weight 1). The row's tag holds the
                                            // feature key, which the selection check below
                                            // compares against.
                                            for (String[] next : new ArrayList<>(Arrays.asList(strArr))) {
                                                LinearLayout featureRow = new LinearLayout(this);
                                                featureRow.setOrientation(LinearLayout.HORIZONTAL);
                                                featureRow.setGravity(Gravity.CENTER_VERTICAL);
                                                featureRow.setPadding(0, dpToPx(10), 0, dpToPx(10));
                                                ImageView imageView = new ImageView(this);
                                                imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20)));
                                                imageView.setImageResource(R.drawable.icon_select_no_3);
                                                featureRow.addView(imageView);
                                                TextView textView = new TextView(this);
                                                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                layoutParams.setMarginStart(dpToPx(10));
                                                textView.setLayoutParams(layoutParams);
                                                textView.setText(next[1]);
                                                textView.setTextColor(getColor(R.color.color_title_2));
                                                textView.setTextSize(16.0f);
                                                featureRow.addView(textView);
                                                featureRow.setTag(next[0]);
                                                featureRow.setOnClickListener(new SelectionClickListener(this, 0, featureRow, next));
                                                ((LinearLayout) this.binding.d).addView(featureRow);
                                            }
                                            // The state is loaded a second time here: bindSettings
                                            // receives it, and its items list then decides each
                                            // row's icon.
                                            LoadState dailyStateLoad = AppUtils.loadDailyState(getApplicationContext());
                                            bindSettings(dailyStateLoad);
                                            // Child 0 of every row is the ImageView added above,
                                            // which keeps the cast valid. A null items list is
                                            // replaced by an empty one, so contains() cannot fail
                                            // and every row shows as unselected. For example,
                                            // items ["bill", "mood"] marks just those two rows as
                                            // selected.
                                            for (int i = 0; i < ((LinearLayout) this.binding.d).getChildCount(); i++) {
                                                LinearLayout childRow = (LinearLayout) ((LinearLayout) this.binding.d).getChildAt(i);
                                                if (dailyStateLoad.items == null) {
                                                    dailyStateLoad.items = new ArrayList<>();
                                                }
                                                ((ImageView) childRow.getChildAt(0)).setImageResource(dailyStateLoad.items.contains((String) childRow.getTag()) ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                                            }
                                            // Shows or hides the forgot-password row according to
                                            // the stored reset label.
                                            refreshForgotStatus();
                                            // throttleFirst lets the first tap through and drops
                                            // further taps within 300 ms, so a double tap cannot
                                            // start an action twice. Each view passes its own
                                            // index, 0 to 3, to LockSettingActionHandler.
                                            HabitUtils.clicksOf((ImageView) this.binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LockSettingActionHandler(this, 0));
                                            HabitUtils.clicksOf((TextView) this.binding.j).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LockSettingActionHandler(this, 1));
                                            HabitUtils.clicksOf((TextView) this.binding.k).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LockSettingActionHandler(this, 2));
                                            HabitUtils.clicksOf((TextView) this.binding.h).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LockSettingActionHandler(this, 3));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null, and resId then names that
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(resId)));
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    public final int dpToPx(int dp) {
        return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Shows the forgot-password row only while AppUtils returns a non-empty reset label. A null or
     * empty label hides the row with GONE, so it takes no space; otherwise the message embeds the
     * label as the time of the automatic unlock.
     */
    public final void refreshForgotStatus() {
        String lastResetLabel = AppUtils.getLastResetLabel(getApplicationContext());
        if (TextUtils.isEmpty(lastResetLabel)) {
            ((LinearLayout) this.binding.e).setVisibility(View.GONE);
            return;
        }
        ((LinearLayout) this.binding.e).setVisibility(View.VISIBLE);
        ((TextView) this.binding.i).setText("已申请忘记密码，将于 " + lastResetLabel + " 自动解锁");
    }

    public final void showModePicker() {
        // With no password saved, picking a mode is replaced by the password popup in first-setup
        // mode.
        if (TextUtils.isEmpty(AppPreferences.getAppLock(getApplicationContext()).text)) {
            showPasswordPop(true);
            return;
        }
        // options and modeValues are parallel arrays: position i shows options[i] and stands for
        // mode modeValues[i], so "全部" at position 2 maps to mode 1. This order differs from the
        // numeric mode order and must stay in step with the labels used in updateModeText.
        String[] options = {"无", "首页", "全部", "部分功能"};
        int[] modeValues = {0, 3, 1, 2};
        int currentMode = AppPreferences.getAppLock(getApplicationContext()).index;
        // Uses the same mapping as updateModeText; any mode other than 1, 2 or 3 shows as "无".
        String currentLabel = currentMode == 3 ? "首页" : currentMode == 1 ? "全部" : currentMode == 2 ? "部分功能" : "无";
        TextChoosePop textChoosePop = new TextChoosePop(this, currentLabel, Arrays.asList(options), null);
        textChoosePop.layoutHolder = new androidx.media3.session.ActivityActionHandler(this, modeValues, 29);
        BasePopupWindow.GravityMode alignMode = BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE;
        BasePopupWindow.GravityMode relativeMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
        textChoosePop.setPopupGravityMode(alignMode, relativeMode);
        // Gravity.BOTTOM | Gravity.RIGHT
        textChoosePop.setPopupGravity(85);
        // Anchored to the same TextView that updateModeText writes the mode label into.
        textChoosePop.showPopupWindow((TextView) this.binding.j);
    }

    /**
     * firstSetup is not read here; it is only handed to the popup's callback.
     */
    public final void showPasswordPop(boolean firstSetup) {
        AppLockPasswordPop appLockPasswordPop = new AppLockPasswordPop(this);
        appLockPasswordPop.setContentView(R.layout.pop_app_lock_password);
        ((TextView) appLockPasswordPop.findViewById(R.id.tv_title)).setText("设置 4 位数字密码");
        // Without a saved password only the single-button row is shown; with one, the two-button
        // row replaces it.
        boolean hasPassword = !TextUtils.isEmpty(AppPreferences.getAppLock(this).text);
        appLockPasswordPop.findViewById(R.id.ll_buttons_single).setVisibility(hasPassword ? View.GONE : View.VISIBLE);
        appLockPasswordPop.findViewById(R.id.ll_buttons_double).setVisibility(hasPassword ? View.VISIBLE : View.GONE);
        androidx.media3.exoplayer.b_2 multiCallback = new androidx.media3.exoplayer.b_2(appLockPasswordPop.getContentView(), new AppLockPasswordHandler(appLockPasswordPop, 0));
        // Close, cancel and clear taps are each throttled to one per 300 ms and go to
        // AppLockPasswordHandler with their own index.
        HabitUtils.clicksOf(appLockPasswordPop.findViewById(R.id.tv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppLockPasswordHandler(appLockPasswordPop, 1));
        HabitUtils.clicksOf(appLockPasswordPop.findViewById(R.id.tv_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppLockPasswordHandler(appLockPasswordPop, 2));
        HabitUtils.clicksOf(appLockPasswordPop.findViewById(R.id.tv_clear)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppLockPasswordHandler(appLockPasswordPop, 3));
        appLockPasswordPop.setAutoShowKeyboard(((EditText[]) multiCallback.c)[0], true);
        appLockPasswordPop.setOutSideDismiss(true);
        appLockPasswordPop.setOutSideDismiss(true);
        appLockPasswordPop.setKeyboardAdaptionMode(0, 655360);
        appLockPasswordPop.setKeyboardGravity(17);
        // Converts 20 dp with the same rounding as dpToPx.
        appLockPasswordPop.setKeyboardOffsetY((int) ((getResources().getDisplayMetrics().density * 20.0f) + 0.5f));
        ((EditText[]) multiCallback.c)[0].postDelayed(new ShowKeyboardRunnable(multiCallback, this, 0), 300L);
        appLockPasswordPop.callback = new androidx.media3.session.PickResultHandler(4, this, firstSetup);
        appLockPasswordPop.lockSettingHandler = new LockSettingActionHandler(this, 4);
        appLockPasswordPop.showPopupWindow();
    }

    /**
     * Called from onCreate with the loaded state. It writes the mode text and the feature list's
     * visibility, and it labels the password button "设置密码" (set) or "修改密码" (change) depending on
     * whether the state's text is empty. It then syncs the two switches to the loading and failed
     * flags. Each switch's listener is detached before setChecked and reattached afterwards, so
     * restoring saved values does not run the change handlers.
     */
    public final void bindSettings(LoadState loadState) {
        updateModeText(loadState.index);
        ((TextView) this.binding.k).setText(TextUtils.isEmpty(loadState.text) ? "设置密码" : "修改密码");
        ((SwitchButton) this.binding.g).setOnCheckedChangeListener(null);
        ((SwitchButton) this.binding.g).setChecked(loadState.loading);
        ((SwitchButton) this.binding.g).setOnCheckedChangeListener(new LockSwitchListener(this, 0));
        ((SwitchButton) this.binding.f).setOnCheckedChangeListener(null);
        ((SwitchButton) this.binding.f).setChecked(loadState.failed);
        ((SwitchButton) this.binding.f).setOnCheckedChangeListener(new LockSwitchListener(this, 1));
    }

    /**
     * Modes 3, 1 and 2 get their own labels, and any other value shows "无". The container holding
     * the feature rows is visible only in mode 2, the per-feature mode.
     */
    public final void updateModeText(int mode) {
        ((TextView) this.binding.j).setText(mode == 3 ? "首页" : mode == 1 ? "全部" : mode == 2 ? "部分功能" : "无");
        ((LinearLayout) this.binding.d).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning this switch on requires a saved password. With empty text, it shows a toast and
     * forces the switch back off with its listener detached, so the rollback is not handled as a
     * new change. In every other case, on or off, the value is stored as the lock record's loading
     * flag.
     */
    public final void setPasswordEnabled(boolean enabled) {
        LoadState appLock = AppPreferences.getAppLock(getApplicationContext());
        if (enabled && TextUtils.isEmpty(appLock.text)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请先设置密码");
            ((SwitchButton) this.binding.g).setOnCheckedChangeListener(null);
            ((SwitchButton) this.binding.g).setChecked(false);
            ((SwitchButton) this.binding.g).setOnCheckedChangeListener(new LockSwitchListener(this, 2));
            return;
        }
        appLock.loading = enabled;
        AppPreferences.saveAppLock(getApplicationContext(), appLock);
    }

    /**
     * Turning this switch off is always saved. Turning it on is saved only when loading is already
     * true. For example, enabled=true with loading=false shows the toast and flips the switch back
     * off without storing anything, so through this method failed becomes true only while loading
     * is true.
     */
    public final void setPreferSystemUnlock(boolean enabled) {
        LoadState appLock = AppPreferences.getAppLock(getApplicationContext());
        if (!enabled || appLock.loading) {
            appLock.failed = enabled;
            AppPreferences.saveAppLock(getApplicationContext(), appLock);
        } else {
            AppDataUtils.showLongToast(getApplicationContext(), "请先开启系统解锁");
            ((SwitchButton) this.binding.f).setOnCheckedChangeListener(null);
            ((SwitchButton) this.binding.f).setChecked(false);
            ((SwitchButton) this.binding.f).setOnCheckedChangeListener(new LockSwitchListener(this, 3));
        }
    }
}
