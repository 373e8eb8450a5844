package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.quasavik.mylibrary.activity.ActionRunnable;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TravelPlanEventAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.BoundAppListBottomPop;
import com.quasavik.mylibrary.pop.ChoicePop;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TravelPlanInfoBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import app.emotion.remote.EmotionCallback;
import app.localdata.LocalDataUtils;
import app.sync.dispatch.ActionHandler;
import app.ui.callback.TaggedCallback;
import travel.plan.TravelTimelineFragment;

/**
 * Values handed along between two steps; a is the kind. The AI chat keeps its pending tool batch
 * in one (b the round, c the chat state, d the links, e the messages, f_3 the stage log, g the
 * question) until the execute button runs it. Kind 5 loads the pictures of a mood entry shown in
 * an AI chat row: g the adapter, c the entry id, d the picture row, e the row's holder, b the row
 * id and f_3 the picture view ids; the loaded pictures are bound on the main thread if the row
 * still shows that entry. Kind 6 moves to-dos between two days of TodoDayActivity (g): d the
 * moved items, c the target date, e the source date, b the drop place (0 top, 1 before the first
 * open item, 2 before the first priority 1 item, 3 end), f_3 what runs when both days are saved:
 * the source day's list arrives first, then the target day's (CallbackDispatcher3 kind 4). Kind 7
 * is the batch rewrite of a goods consumption (c the goods, b the count, d the context, e the goods
 * id, f_3 the database, g the listener), finished by AdapterItemListener kind 11. Kind 8 is
 * TravelTimelineFragment's (g) event detail: c the event, d its link, e its linked apps, f_3 the
 * adapter, b the position.
 */
public final class StepValues implements EmotionCallback, ActionHandler, com.quasavik.mylibrary.data.DataCallback, ChoicePop {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f_3;
    public final Object g;

    public StepValues(int b, Object c, Object d, Object e, Object f_3, Object g) {
        this.a = 0;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f_3 = f_3;
        this.g = g;
    }

    public StepValues(Object g, Object c, Object d, Object e, int b, Object f_3, int a) {
        this.a = a;
        this.g = g;
        this.c = c;
        this.d = d;
        this.e = e;
        this.b = b;
        this.f_3 = f_3;
    }

    public StepValues(Object g, Object c, Object d, int b, Object e, Object f_3) {
        this(g, c, d, e, b, f_3, 6);
    }

    public StepValues(Object c, int b, Object d, Object e, Object f_3, Object g) {
        this(g, c, d, e, b, f_3, 7);
    }

    public StepValues(Object g, Object c, Object d, Object e, Object f_3, int b) {
        this(g, c, d, e, b, f_3, 8);
    }

    @Override
    public void onSuccess(Object result) {
        if (a == 6) {
            ((TodoDayActivity) g).todoRepository.queryTodoDaysByDate(new CallbackDispatcher3(this, result, 4), (String) c);
            return;
        }
        if (a == 7) {
            new AdapterItemListener(this, 11).onSuccess(result);
            return;
        }
        if (a != 5 || result == null) return;
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> all = ((EmotionBean) result).getImages();
        if (all != null) {
            for (String url : all) {
                if (images.size() == 3) break;
                if (url != null && !url.trim().isEmpty()) images.add(url);
            }
        }
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, (String) c, (LinearLayout) d,
                (BaseViewHolder) e, b, (int[]) f_3, images));
    }

    @Override
    public void onError3(String message) {
        if (a == 6) AppDataUtils.showLongToast(((TodoDayActivity) g).getApplicationContext(), message);
        if (a == 7) new AdapterItemListener(this, 11).onError3(message);
    }

    private TravelTimelineFragment fragment() {
        return (TravelTimelineFragment) g;
    }

    private static void showPop(BasePopupView pop) {
        PopupInfo options = new XPopup.Builder().popupInfo;
        options.isDismissOnTouchOutside = Boolean.TRUE;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = Boolean.TRUE;
        pop.popupInfo = options;
        pop.show();
    }

    @Override
    public void onDeleteClick() {
        OkOrCancelPop pop = new OkOrCancelPop(fragment().requireContext(), "\u662f\u5426\u5220\u9664\uff1a" + ((TravelEventBean) c).getName());
        pop.setOkCallback(new TodoDayCallback(this, 0));
        pop.showPopupWindow();
    }

    @Override
    public void onLookupClick() {
        LocalDataUtils.openByName(fragment().requireActivity(), ((TravelEventBean) c).getName());
    }

    @Override
    public void onViewClick() {
        LocalDataUtils.openSearch(fragment().requireActivity(), ((TravelEventBean) c).getName());
    }

    @Override
    public void onEditClick() {
        TravelPlanEventAddActivity.startEdit(fragment().requireActivity(), (TravelEventBean) c);
    }

    @Override
    public void onShowInfoClick() {
        TravelPlanInfoBean info = fragment().findPlanInfo((TravelEventBean) c);
        if (info == null) {
            AppDataUtils.toast(fragment().requireContext(), "\u672a\u627e\u5230\u5173\u8054\u7684\u4fe1\u606f");
        } else {
            TravelPlanInfoAddActivity.startWithBean(fragment().requireActivity(), info);
        }
    }

    /** "#scene" lists the apps of that scene; else one package is launched, several are listed. */
    @Override
    public void onAppLinkClick() {
        String packages = (String) e;
        if (TextUtils.isEmpty(packages)) return;
        Context context = fragment().requireContext();
        if (packages.startsWith("#")) {
            ArrayList<AppInfo> apps = LocalDataUtils.queryAppScenesByCategory(context, context.getPackageManager(), packages.substring(1));
            if (apps.isEmpty()) {
                AppDataUtils.toast(context, "\u8be5\u573a\u666f\u4e0b\u6682\u65e0\u5e94\u7528");
                return;
            }
            List<String> names = new ArrayList<>();
            for (AppInfo app : apps) names.add(app.packageName);
            showPop(new BoundAppListBottomPop(fragment().requireActivity(), TextUtils.join(",", names)));
            return;
        }
        List<String> names = new ArrayList<>();
        for (String part : packages.split(",")) {
            if (!TextUtils.isEmpty(part.trim())) names.add(part.trim());
        }
        if (names.size() > 1) {
            showPop(new BoundAppListBottomPop(fragment().requireActivity(), packages));
        } else if (names.size() == 1) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(names.get(0));
            if (launch != null) fragment().startActivity(launch);
            else AppDataUtils.toast(context, "\u672a\u5b89\u88c5\u5173\u8054\u5e94\u7528");
        }
    }

    /** A bill prefilled from the event's type and name, with the default account, to edit. */
    @Override
    public void onAddToBillClick() {
        Context context = fragment().requireContext();
        TravelEventBean event = (TravelEventBean) c;
        BillClassBean billClass = AppPreferences.getBillClass(context, event.getType());
        BillPayBean bill = new BillPayBean();
        bill.setMyClass(billClass.getMyClass());
        bill.setSubclass(billClass.getSubclass());
        bill.setRemark(event.getName());
        bill.setAccount(AppPreferences.getDefaultAccount(context));
        BillAddActivity.start(fragment().requireActivity(), bill);
    }

    @Override
    public void onToggleToggleComplete() {
        TravelEventBean event = (TravelEventBean) c;
        event.setCompleted(!event.isCompleted());
        fragment().repository.saveEvent(event, fragment().createSaveFailedCallback());
        fragment().reloadEvents(false);
    }

    @Override
    public void onAddInfoClick() {
        TravelEventBean event = (TravelEventBean) c;
        int day = event.getDay();
        TravelPlanInfoBottomPop pop = new TravelPlanInfoBottomPop(fragment().requireActivity(), fragment().planInfos,
                new TaggedCallback(this, b, 6), fragment().plan.getId(), event.getType(), fragment().getDayPlaces(day));
        showPop(pop);
    }

    /** A notification popup for an event that starts within a day. */
    @Override
    public void onRemindClick() {
        TravelEventBean event = (TravelEventBean) c;
        String startDate = fragment().plan == null ? "" : fragment().plan.getStartDate();
        Long time = com.bumptech.glide.c_2.D(event.getDay(), startDate, event.getHour());
        if (time == null) {
            AppDataUtils.toast(fragment().requireContext(), "\u65f6\u95f4\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u65e0\u6cd5\u8bbe\u7f6e\u63d0\u9192");
        } else if (!com.bumptech.glide.c_2.P(time)) {
            AppDataUtils.toast(fragment().requireContext(), "\u4ec5\u652f\u6301\u4e00\u5929\u5185\u672a\u5f00\u59cb\u7684\u65f6\u95f4");
        } else {
            int minutes = (int) Math.max(1L, (time - System.currentTimeMillis() + 59999L) / 60000L);
            showPop(new NotificationBottomPop(fragment().requireContext(), event.getName(), minutes));
        }
    }

    @Override
    public void onShareClick() {
        LocalDataUtils.openDianpingLink(fragment().requireActivity(), (String) d);
    }
}
