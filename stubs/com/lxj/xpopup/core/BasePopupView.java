// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup view that inflates its
// content (getImplLayoutId) on first show, shows it in a dialog window, centred, and dismisses it;
// the options come from popupInfo (set by XPopup.Builder), the lifecycle hooks are the library's.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupStatus;

/**
 * Shows the popup in a Dialog that wraps this view. show() moves the status from Dismiss to
 * Showing, inflates the content and fires the create hooks on the first show only, and builds the
 * dialog once from popupInfo; a posted step then turns the status to Show and calls onShow, unless
 * a dismiss came first. Options left null count as on, except autoOpenSoftInput, which needs TRUE.
 * A layout listener on the dialog's decor reports the keyboard height, taken as the root view's
 * height minus the visible frame's bottom, only when that height changes. onMeasure forces
 * getPopupWidth/Height when they are positive, and otherwise caps the size at getMaxWidth/Height.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleObserver, LifecycleOwner {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    private Dialog dialog;
    private boolean created;
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return -1;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Puts the content (getImplLayoutId) into this view; the bottom popup puts it in its container. */
    protected void addInnerContent() {
        if (getImplLayoutId() > 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public View getPopupImplView() {
        return getChildAt(0);
    }

    boolean isBottom() {
        return false;
    }

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        popupStatus = PopupStatus.Showing;
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
            lifecycle(Lifecycle.Event.ON_CREATE);
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (dialog == null) dialog = createDialog();
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        dialog.show();
        post(() -> {
            if (popupStatus != PopupStatus.Showing) return;
            popupStatus = PopupStatus.Show;
            lifecycle(Lifecycle.Event.ON_RESUME);
            onShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        });
        return this;
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        d.setContentView(this);
        d.setCancelable(!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed));
        d.setCanceledOnTouchOutside(!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside));
        d.setOnKeyListener((di, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this));
        d.setOnCancelListener(di -> dismiss());
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(isBottom() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(isBottom() ? Gravity.BOTTOM : Gravity.CENTER);
            if (Boolean.FALSE.equals(popupInfo.hasShadowBg)) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode((Boolean.TRUE.equals(popupInfo.autoOpenSoftInput) ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : 0)
                    | (Boolean.FALSE.equals(popupInfo.isMoveUpToKeyboard) ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
            View decor = window.getDecorView();
            if (Boolean.FALSE.equals(popupInfo.isRequestFocus)) window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (popupInfo.isLightStatusBar > 0) decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            keyboardWatcher = () -> {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
                if (height != keyboardHeight) {
                    keyboardHeight = height;
                    onKeyBoardStateChanged(height);
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        }
        return d;
    }

    /**
     * Unlike XPopup, which plays a dismiss animation and calls onDismiss and the callback after
     * it, this stub dismisses at once, so every hook and the afterDismiss action run before
     * dismiss returns.
     */
    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        popupStatus = PopupStatus.Dismiss;
        lifecycle(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (afterDismiss != null) {
            Runnable action = afterDismiss;
            afterDismiss = null;
            action.run();
        }
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Dismisses the popup, then runs the action. */
    public void dismissWith(Runnable afterDismiss) {
        this.afterDismiss = afterDismiss;
        dismiss();
    }

    private void lifecycle(Lifecycle.Event event) {
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) lifecycleRegistry.handleLifecycleEvent(event);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void destroy() {
        if (dialog != null) {
            if (keyboardWatcher != null && dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            }
            dialog = null;
        }
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) lifecycle(Lifecycle.Event.ON_DESTROY);
        onDestroy();
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public View getActivityContentView() {
        Activity activity = getActivity();
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    protected void onCreate() {
    }

    /** Measures the popup again after its content changed (re-applies its window size). */
    protected void doMeasure() {
        requestLayout();
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    protected void onKeyBoardStateChanged(int height) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()), limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
    }

    private static int limit(int spec, int exact, int max) {
        if (exact > 0) return MeasureSpec.makeMeasureSpec(exact, MeasureSpec.EXACTLY);
        if (max > 0 && (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(spec) > max)) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        return spec;
    }
}
