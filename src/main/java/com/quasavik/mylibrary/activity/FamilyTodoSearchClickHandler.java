package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.io.Serializable;

/** 任务搜索点击事件 */
public final class FamilyTodoSearchClickHandler implements ObjectConsumer {

    public final FamilyTodoSearchActivity activity;
    public final int mode;

    public FamilyTodoSearchClickHandler(FamilyTodoSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (mode){
            case 0:{
                activity.finish();
                break;
            }
            case 1: {
                // statusIndex 0 means any status and yields an empty filter; other indexes shift
                // down by one, so 3 becomes "2".
                String statusFilter = activity.statusIndex == 0 ? "" : String.valueOf(activity.statusIndex - 1);
                String tag = UiHelper.getTrimmedText(activity.tagView);
                String keyword = UiHelper.getTrimmedText(activity.keywordEdit);

                if (TextUtils.isEmpty(statusFilter) && TextUtils.isEmpty(tag) && TextUtils.isEmpty(keyword)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请至少选择一个搜索条件");
                    return;
                }
                // Outside note mode, an empty userId blocks the search with a login prompt.
                if (!activity.noteMode && TextUtils.isEmpty(activity.userId)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先登录云端账号");
                } else if (!activity.pendingRefresh) {
                    activity.pendingRefresh = true;
                    activity.todoSource.loadTodos(new ActionDispatcher((AppCompatActivity) activity,
                            (Serializable) statusFilter, (Object) tag, (Object) keyword, 2));
                }
                break;
            }
            case 2: {
                // Modes 2 to 8 select statuses 0 to 6, always the mode minus two.
                activity.selectStatus(0);
                break;
            }
            case 3: {
                activity.selectStatus(1);
                break;
            }
            case 4: {
                activity.selectStatus(2);
                break;
            }
            case 5: {
                activity.selectStatus(3);
                break;
            }
            case 6: {
                activity.selectStatus(4);
                break;
            }
            case 7: {
                activity.selectStatus(5);
                break;
            }
            case 8: {
                activity.selectStatus(6);
                break;
            }
            default: {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                // The keyboard is hidden before the chooser opens, which needs both the input
                // manager and a focused view.
                View currentFocus = activity.getCurrentFocus();
                if (imm != null && currentFocus != null)
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                if (activity.loaded)
                    activity.showTagChooser();
                else if (!activity.loading) {
                    // loading blocks a second fetch while the first runs, and CallbackDispatcher4
                    // mode 17 receives the tags.
                    activity.loading = true;
                    activity.listSource.loadTags(new CallbackDispatcher4(activity, 17));
                }
                break;
            }
        }
    }
}
