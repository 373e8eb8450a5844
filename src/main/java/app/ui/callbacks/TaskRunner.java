/*
 * Runs one of two deferred jobs chosen by caseId: it either shows an update prompt popup or
 * refreshes a set of home-screen widgets with today's data.
 */
package app.ui.callbacks;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.MultiActionHandler;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.UpdatePop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.InfoWidgetProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runnable with four untyped slots. caseId decides how each slot is cast, so callers must fill
 * them in that branch's order.
 */
public final class TaskRunner implements Runnable {
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TaskRunner(Object first, Object second, Object third, Object fourth, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 2:
                // In this branch, the first slot supplies the Context, second the version text
                // appended to the title, third the body text, and fourth a value handed to the
                // confirm handler.
                androidx.media3.exoplayer.b_2 multiCallback = (androidx.media3.exoplayer.b_2) first;
                Context context = (Context) multiCallback.c;
                String str = (String) second;
                String str2 = (String) third;
                String str3 = (String) fourth;
                TodoDayCallback callback = new TodoDayCallback(this, 10);
                UpdatePop updatePop = new UpdatePop(context);
                // The content view is set first because the findViewById calls below look up
                // children inside it.
                updatePop.setContentView(R.layout.pop_update);
                updatePop.findViewById(R.id.fl_root).setClipToOutline(true);
                updatePop.fragment = callback;
                ((TextView) updatePop.findViewById(R.id.tv_title)).setText("发现新版本 " + str);
                ((TextView) updatePop.findViewById(R.id.tv_content)).setText(str2);
                updatePop.progressBar = (ProgressBar) updatePop.findViewById(R.id.progress_bar);
                // throttleFirst keeps only the first click in each 300 ms window, so a quick
                // double tap on cancel or confirm acts once.
                HabitUtils.clicksOf(updatePop.findViewById(R.id.ll_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MultiActionHandler(updatePop, 0));
                HabitUtils.clicksOf(updatePop.findViewById(R.id.tv_confirm)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(updatePop, str3, 27));
                updatePop.showPopupWindow();
                return;
            default:
                // In this branch, second is the Context, third the int array of widget ids and
                // fourth the AppWidgetManager.
                Context context2 = (Context) second;
                // The data list is fetched once for today's date and shared by every widget id;
                // with an empty id array, the fetch still happens but no widget is updated.
                List list = AppDataUtils.fetchWithTimeout(context2.getApplicationContext(), AppUtils.todayDate());
                for (int i : (int[]) third) {
                    InfoWidgetProvider.updateWidget(context2, (AppWidgetManager) fourth, i, list);
                }
                return;
        }
    }
}
