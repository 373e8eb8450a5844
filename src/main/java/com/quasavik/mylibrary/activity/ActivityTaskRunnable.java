package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import app.search.AppListLoader;

import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * Small tasks posted to the main thread, chosen by kind; target is cast to the type the kind
 * expects. Kinds 4, 11, 23 and 24 run after the '@' contact list of a MentionTextWatcher closes
 * and hand the focus and the keyboard back to its input.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityTaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public static void showKeyboard(EditText input) {
        input.requestFocus();
        ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // The downloaded database has been written over the local one.
                DataByOneDriveActivity activity = (DataByOneDriveActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "数据库导入成功");
                return;
            }
            case 3: {
                // The linked bill was deleted in its detail pop, so the record drops the link.
                EmotionAddActivity activity = (EmotionAddActivity) target;
                activity.billBean = null;
                activity.binding.billView.setText("");
                activity.binding.billDeleteIcon.setVisibility(View.GONE);
                activity.binding.billDeleteArea.setVisibility(View.GONE);
                return;
            }
            case 4:
                showKeyboard(((EmotionAddActivity) ((MentionTextWatcher) ((DismissAction) target).target).host).binding.etTitle);
                return;
            case 6:
                // A goods item was picked or added elsewhere: the picker opens again.
                ((GoodsValueAddActivity) target).showGoodsPicker();
                return;
            case 11:
                showKeyboard(((MoodAddActivity) ((MentionTextWatcher) ((DismissAction) target).target).host).contentInput);
                return;
            case 13: {
                // The saved progress is the scrolled fraction of the scrollable height.
                ReadLaterActivity activity = (ReadLaterActivity) target;
                String progress = activity.readLaterBean.getProgress();
                NestedScrollView scrollView = (NestedScrollView) activity.binding.g;
                if (TextUtils.isEmpty(progress) || scrollView.getChildCount() == 0) {
                    return;
                }
                int range = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                if (range > 0) {
                    scrollView.scrollTo(0, (int) (Double.parseDouble(progress) * range));
                }
                return;
            }
            case 15:
                // The clipboard link is saved (ActivityHolder 23): the loading bar goes.
                ((ReadLaterHomeActivity) target).binding.progressBar.setVisibility(View.GONE);
                return;
            case 17:
                // The name check found the account name taken.
                AppDataUtils.showLongToast(((ActionDispatcher) target).host.getApplicationContext(), "用户名已被占用");
                return;
            case 18: {
                // The sign-up was accepted: the screen closes back to the login.
                RegisterActivity activity = (RegisterActivity) ((RecordingController) target).target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "注册成功");
                activity.finish();
                return;
            }
            case 19:
                AppDataUtils.showLongToast(((RegisterActivity) ((CallbackDispatcher6) target).target).getApplicationContext(), "注册成功");
                return;
            case 20:
                // An emotion changed in its detail pop: the search runs again.
                ((SearchActivity) ((ActivityHolder) ((CallbackDispatcher) target).target).target).performSearch();
                return;
            case 21: {
                // The undo bar of a deleted to-do closes once its time is up.
                TodoActivity activity = (TodoActivity) target;
                activity.binding.llDeleteBack.setVisibility(View.GONE);
                return;
            }
            case 22:
                // The to-do changed in its detail pop: the list reloads.
                ((TodoActivity) ((CallbackDispatcher3) target).target).loadData(true, true);
                return;
            case 23:
                showKeyboard(((TodoActivity) ((MentionTextWatcher) ((DismissAction) target).target).host).binding.etContent);
                return;
            case 24:
                showKeyboard(((TodoDayActivity) ((MentionTextWatcher) ((DismissAction) target).target).host).binding.etContent);
                return;
            case 25:
                // A to-do's status changed in its detail pop: the search results are filtered again.
                ((TodoSearchActivity) ((TravelPlanCallback2) target).target).applyFilters();
                return;
            case 26: {
                // UndoneStatsActivity's refresh: the counts are read again every 30 seconds while it shows.
                UndoneStatsActivity activity = (UndoneStatsActivity) target;
                activity.loadStats();
                activity.handler.postDelayed(this, 30_000);
                return;
            }
            default: {
                // Kinds 28 and 29: the installed apps are loaded, the list shows them for the
                // current search text.
                AppListLoader loader = (AppListLoader) target;
                loader.fragment.filterApps(loader.fragment.searchInput.getText().toString());
                return;
            }
        }
    }
}
