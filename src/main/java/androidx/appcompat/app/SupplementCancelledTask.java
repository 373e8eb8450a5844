package androidx.appcompat.app;

import android.content.Context;

import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's runnable (not AppCompat's), kind telling its use. 1: a quick action's supplement
 * intake of today has been cancelled: the user is told and the open screens refresh.
 */
public final class SupplementCancelledTask implements Runnable {
    public final Context context;
    public final int kind;

    public SupplementCancelledTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppDataUtils.showLongToast(context, "\u5df2\u53d6\u6d88\u670d\u7528");
        EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
    }
}
