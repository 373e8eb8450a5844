/*
 * Handles the prediction screen. accept dispatches on the action code to close, step between
 * recorded dates, choose a blogger, save a prediction or pick one of four types, and onItemClick
 * handles taps on list entries. Date, blogger and category state live on the activity, and
 * stepping changes selectedDate and then calls refresh. Both onItemClick and saving load the
 * selected day with PredictionActivity.loadDay and hand it to a task object through onSuccess,
 * along with a callback carrying its own action code.
 */
package com.quasavik.mylibrary.activity;

import app.dispatch.UiHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预测页面交互统一 Handler。
 */
public final class PredictionHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, io.reactivex.rxjava3.functions.Consumer {
    /**
     * Chooses the accept branch; onItemClick ignores it.
     */
    public final int action;
    public final PredictionActivity activity;

    public PredictionHandler(PredictionActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        app.adapter.OptionItem item = (app.adapter.OptionItem) activity.adapter.getData().get(position);
        // Entries with enabled set are ignored; for the others, the title and count go to the task
        // together with the selected date.
        if (item == null || item.enabled) return;
        String date = activity.selectedDate;
        String bloggerName = item.title;
        int value = item.count;
        ActionDispatcher3 dispatcher = new ActionDispatcher3(activity, 20);
        androidx.appcompat.widget.ChainStep task = new androidx.appcompat.widget.ChainStep(value, activity,
                dispatcher, bloggerName, date);
        task.onSuccess(PredictionActivity.loadDay(activity, date));
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 1: {
                activity.finish();
                break;
            }
            case 2: {
                // Takes the first date earlier than the selection by compareTo. With dates sorted
                // newest first that is the nearest earlier day, so d3, d2, d1 with d3 selected
                // gives d2. If no date is earlier, the selection stays as it is.
                String previous = null;
                for (String date : activity.dates) {
                    if (date.compareTo(activity.selectedDate) < 0) {
                        previous = date;
                        break;
                    }
                }
                if (previous != null) {
                    activity.selectedDate = previous;
                    activity.refresh();
                }
                break;
            }
            case 3: {
                // Walks from the front while dates are later than the selection, keeping the last
                // one; in a newest-first list that is the nearest later day. For d3, d2, d1 with
                // d1 selected, it stops at d1 and gives d2. With no later date it jumps to today.
                String next = null;
                for (String date : activity.dates) {
                    if (date.compareTo(activity.selectedDate) <= 0) {
                        break;
                    }
                    next = date;
                }
                activity.selectedDate = next == null ? AppUtils.todayDate() : next;
                activity.refresh();
                break;
            }
            case 4: {
                ArrayList<String> list = new ArrayList<>();
                // Collects distinct non-empty names of followed, non-archived bloggers, limited to
                // activity.category when one is set.
                for (BloggerBean b : (List<BloggerBean>) BloggerDataStore.getFollowedBloggers(activity)) {
                    if (b.isArchived()) continue;
                    if (!TextUtils.isEmpty(activity.category)
                            && !TextUtils.equals(activity.category, b.getCategory())) continue;
                    if (!TextUtils.isEmpty(b.getName()) && !list.contains(b.getName()))
                        list.add(b.getName());
                }
                if (list.isEmpty()) {
                    AppDataUtils.showLongToast(activity, "该类别下暂无博主");
                } else {
                    // The current blogger, if any, is passed on as the current choice, and the 160
                    // dp wide popup opens at the bottom of the blogger label.
                    TextChoosePop pop = new TextChoosePop(activity,
                            TextUtils.isEmpty(activity.bloggerName) ? null : activity.bloggerName, list, null);
                    pop.layoutHolder = new MultiActionListener(activity, list, 11);
                    pop.setPopupWidth(app.net.AppUtils.dpToPx(activity, 160.0F));
                    pop.setPopupGravity(80);
                    pop.showPopupWindow(activity.binding.tvBlogger);
                }
                break;
            }
            case 5: {
                // A blogger and non-empty content are both required before the day is loaded and
                // the prediction handed on.
                if (TextUtils.isEmpty(activity.bloggerName)) {
                    AppDataUtils.showLongToast(activity, "请选择博主");
                    break;
                }
                String content = UiHelper.getTrimmedText(activity.binding.etContent);
                if (TextUtils.isEmpty(content)) {
                    AppDataUtils.showLongToast(activity, "请输入预测内容");
                    break;
                }
                String date = activity.selectedDate;
                String name = activity.bloggerName;
                MultiActionCallback callback = new MultiActionCallback(activity, 21);
                androidx.media3.session.d2_2 task = new androidx.media3.session.d2_2(
                        name, content, activity, date, callback, 6);
                task.onSuccess(PredictionActivity.loadDay(activity, date));
                break;
            }
            case 6: {
                // Actions 6 to 8 map to TYPES[0] to TYPES[2]; every other action, 0 included,
                // selects TYPES[3] in default.
                activity.selectType(PredictionActivity.TYPES[0]);
                break;
            }
            case 7: {
                activity.selectType(PredictionActivity.TYPES[1]);
                break;
            }
            case 8: {
                activity.selectType(PredictionActivity.TYPES[2]);
                break;
            }
            default: {
                activity.selectType(PredictionActivity.TYPES[3]);
                break;
            }
        }
    }

}
