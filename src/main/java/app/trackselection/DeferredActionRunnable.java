package app.trackselection;

import android.content.Context;
import android.content.Intent;

import app.dispatch.UiHelper;
import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMainFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.TodayBillFragment;
import app.reflection.MonthBillFragment;
import com.quasavik.mylibrary.activity.BillSettingMainActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.widget.TodoCalendarBigWidgetProvider;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;
import model.BillRefreshEvent;

public final class DeferredActionRunnable implements Runnable {
    public final int action;

    public DeferredActionRunnable(int i) {
        this.action = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                break;
            case 1:
                int defaultSavings = BillSettingMainActivity.DEFAULT_SAVINGS;
                // Posted on the process-wide default EventBus, so only subscribers registered on
                // that bus receive it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BillRefreshEvent());
                break;
            case 2:
            case 3:
                boolean z = MainActivity.isForeground;
                // Codes 2 and 3 share this branch and post an identical request.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshRequest("refreshAndWidget"));
                break;
            case 4:
            case 5:
                int lastMonthValue = BillLastMonthFragment.DEFAULT_VALUE;
                break;
            case 6:
            case 7:
                int mainValue = BillMainFragment.DEFAULT_VALUE;
                break;
            case 8:
            case 9:
                int monthValue = BillMonthFragment.DEFAULT_VALUE;
                break;
            case 10:
            case 11:
                int todayValue = TodayBillFragment.DEFAULT_VALUE;
                break;
            case 12:
            case 13:
                int weekValue = BillWeekFragment.DEFAULT_VALUE;
                break;
            case 16:
                int monthBillValue = MonthBillFragment.DEFAULT_VALUE;
            case 14:
            case 15:
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                int monthBillDefault = MonthBillFragment.DEFAULT_VALUE;
                break;
            case 22:
            case 23:
                // Codes 22 and 23 share this branch; the default bus is passed in rather than
                // looked up inside UiHelper.
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                break;
            default:
                // Reached by any unlisted code, for example 24 or -1.
                // WidgetRefreshScheduler.appContext must already be set, or this line throws.
                Context applicationContext = WidgetRefreshScheduler.appContext.getApplicationContext();
                // The intent names the provider class explicitly and carries the refresh action
                // string, so the broadcast goes to that one receiver.
                Intent intent = new Intent(applicationContext, (Class<?>) TodoCalendarBigWidgetProvider.class);
                intent.setAction("com.quasavik.mylibrary.ACTION_REFRESH_TODO_CALENDAR_BIG");
                applicationContext.sendBroadcast(intent);
                break;
        }
    }
}
