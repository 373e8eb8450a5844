/*
 * Packs many unrelated callbacks and view-binding holders into one type. The kind value chosen at
 * construction picks the behaviour, and the four Object slots (first, second, third, owner) hold
 * whatever that kind needs, cast back at each use. Binding kinds return their root from getRoot,
 * while async kinds pass onSuccess lists into dispatchResults, which usually starts the next async
 * step with a wrapper holding this, so a chain of calls shares the same slots. onError3 handles
 * failures per kind, and onResponse/onFailure page through an object storage listing, posting
 * outcomes to the client's handler.
 */
package app.holder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.activity.TravelPlanEventAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.BillAnalysisListBottomPop;
import com.quasavik.mylibrary.pop.BoundAppListBottomPop;
import com.quasavik.mylibrary.pop.ChoicePop;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.GoodsClassAddPop;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.SortComparator;
import com.quasavik.mylibrary.pop.TravelPlanBottomPop;
import com.quasavik.mylibrary.pop.TravelPlanInfoBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.CellText;
import com.quasavik.mylibrary.utils.NameHolder;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.bill.ui.BillAnalysisFragment;
import androidx.viewbinding.ViewBinding;
import calendar.CalendarMainFragment;
import calendar.ResultCallback;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import app.reflection.CallbackDispatcher;
import app.goods.GoodsStatusFragment;
import app.home.QuickActionHandler;
import app.localdata.LocalDataUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.task3.ListenerC;
import app.network.Callback2;
import app.network.CallbackRunnable;
import app.network.ErrorRunnable;
import app.network.ResultRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.lxj.xpopup.core.PopupInfo;
import travel.plan.MultiCallback;
import travel.plan.TravelPlanHomeFragment;
import com.lxj.xpopup.XPopup;
import app.data2.OperationCallback;
import app.data2.WeekStore;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;
import app.family.DispatchTask;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MultiTaskCallback implements ViewBinding, OnItemClickListener, OperationCallback, ResultListener, SupplementCallback, DataCallback, ChoicePop, ResultCallback2, TravelCallback, Callback, app.habit.task.ResultListener {
    // Selects which callback behaviour this instance performs.
    public final int kind;
    /**
     * Holds a kind-dependent value, for example the root view for binding kinds, the
     * TravelEventBean for travel click handlers, or a shared boolean[] failure flag in the default
     * import case.
     */
    public final Object first;
    /**
     * Holds a kind-dependent value, for example the accumulating result list during paged listing,
     * or a shared int[] counter for kinds 6 and the default import case.
     */
    public final Object second;
    /**
     * Not final, unlike first and second; holds a kind-dependent value such as the next Runnable
     * for kind 11 or the request HttpUrl during paging.
     */
    public Object third;
    /**
     * Usually the host object (fragment, popup, handler or client) whose context and fields the
     * callbacks use; in the default import case it is the name string passed on success.
     */
    public Object owner;

    /**
     * Owner comes first here; the trailing int is never read, and its presence keeps this
     * signature apart from the five-argument constructor that takes owner last.
     */
    public MultiTaskCallback(Object owner, Object first, Object second, Object third, int kind, int ignored) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Owner comes last here; bindAvatarItem uses it so that first holds the root, second the
     * avatar, third the count text and owner the name text.
     */
    public MultiTaskCallback(Object first, Object second, Object third, Object owner, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    /**
     * Builds a kind 1 binding; the slots do not follow parameter order: container goes to third,
     * imageView to owner and cornerLayout to second, while getRoot returns root.
     */
    public MultiTaskCallback(FrameLayout root, FrameLayout container, ImageView imageView, RoundedCornerFrameLayout cornerLayout) {
        this.kind = 1;
        this.first = root;
        this.third = container;
        this.owner = imageView;
        this.second = cornerLayout;
    }

    /**
     * Builds the kind 8 supplement callback; dispatchResults case 8 reads context from first, the
     * card layout from second and the navigator from third.
     */
    public MultiTaskCallback(HealthHomeFragment fragment, RoundedCornerFrameLayout layout, Context context, SupplementNavigator navigator) {
        this.kind = 8;
        this.owner = fragment;
        this.second = layout;
        this.first = context;
        this.third = navigator;
    }

    /**
     * Builds kind 18 holding an empty Object[size] in first and an int[size] in second filled with
     * consecutive values, e.g. size 3 and start 5 give {5, 6, 7}; size 0 gives empty arrays, and a
     * negative size throws NegativeArraySizeException.
     */
    public MultiTaskCallback(int size, int start) {
        this.kind = 18;
        this.first = new Object[size];
        this.second = new int[size];

        // Bounding by first's length works because both arrays were created with the same size.
        for(int index = 0; index != ((Object[])this.first).length; ++index) {
            ((int[])this.second)[index] = start++;
        }

    }

    /**
     * Looks up three children in order and stops at the first missing one; id is updated before
     * each lookup so the exception names that view, e.g. avatar found but count missing reports
     * tv_count. The root must be a LinearLayout or the cast throws.
     */
    public static MultiTaskCallback bindAvatarItem(View view) {
        int id = R.id.iv_avatar;
        ImageView avatar = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_avatar);
        if (avatar != null) {
            id = R.id.tv_count;
            TextView count = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_count);
            if (count != null) {
                id = R.id.tv_name;
                TextView name = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_name);
                if (name != null) {
                    // Kind 2 makes getRoot return the LinearLayout stored in first.
                    return new MultiTaskCallback((LinearLayout)view, avatar, count, name, 2);
                }
            }
            // Reached when count or name is missing; id holds whichever lookup failed last.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }

    /**
     * Same lookup pattern as bindAvatarItem for tv_class, tv_label and tv_subclass, but the root
     * must be a FrameLayout; kind 3 falls to getRoot's FrameLayout default.
     */
    public static MultiTaskCallback bindClassItem(View view) {
        int id = R.id.tv_class;
        TextView classText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_class);
        if (classText != null) {
            id = R.id.tv_label;
            TextView label = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_label);
            if (label != null) {
                id = R.id.tv_subclass;
                TextView subclass = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_subclass);
                if (subclass != null) {
                    // Slots follow the owner-last constructor: first root, second class text,
                    // third label, owner subclass text.
                    return new MultiTaskCallback((FrameLayout)view, classText, label, subclass, 3);
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }

    /** SupplementCallback's error: the same as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    /**
     * Handles a failure according to kind; most cases show the message as a toast, and several
     * also let a waiting chain continue as though the step produced nothing.
     */
    @Override
    public final void onError3(String message) {
        switch (this.kind) {
            // The calendar caller still gets two empty lists after the toast, so it can finish its
            // load instead of waiting forever.
            case 5:
                AppDataUtils.toast((Context)this.third, message);
                ((ResultCallback)this.second).onResult(new ArrayList<>(), new ArrayList<>());
                break;
            // The int[] is a countdown shared by several goods lookups; decrementing on failure
            // too means the list is shown once the last lookup ends, e.g. {2}: one failure leaves
            // 1, the following success reaches 0 and calls setList.
            case 6:
                AppDataUtils.toast(((GoodsStatusFragment)this.owner).requireContext(), message);
                GoodsStatusFragment goodsFragment = (GoodsStatusFragment)this.owner;
                int[] pending = (int[])this.second;
                List statusList = (List)this.third;
                int remaining = pending[0];
                pending[0] = remaining - 1;
                if (pending[0] == 0) {
                    goodsFragment.statusAdapter.setList(statusList);
                }
                break;
            case 7:
                // isAdded guards the toast, since requireContext throws IllegalStateException on a
                // detached fragment; the supplements are still shown with the data in third and
                // second.
                if (((HealthHomeFragment)this.owner).isAdded()) {
                    AppDataUtils.toast(((HealthHomeFragment)this.owner).requireContext(), message);
                }

                HealthHomeFragment.showSupplements((HealthHomeFragment)this.owner, (String)this.third, (List)this.second);
                break;
            case 8:
                if (((HealthHomeFragment)this.owner).isAdded()) {
                    AppDataUtils.toast(((HealthHomeFragment)this.owner).requireContext(), message);
                }
                break;
            // The database and helper opened for the quick action are closed before the toast,
            // matching what dispatchResults case 10 does on success.
            case 10:
                ((SQLiteDatabase)this.first).close();
                ((AppDatabaseHelper)this.second).close();
                AppDataUtils.toast(((QuickActionHandler)this.owner).host.getAppContext(), message);
                break;
            // A failure is treated like an empty result: the habit is not marked, but the next
            // step still runs so the chain keeps going.
            case 11:
                ((Runnable)this.third).run();
                break;
            case 13:
                AppDataUtils.toast(((GoodsClassAddPop)this.owner).getContext(), message);
                break;
            // Ignores the incoming message and shows a fixed export-failed, trip-not-found text.
            case 14:
                AppDataUtils.toast(((TravelPlanBottomPop)this.owner).getContext(), "导出失败：未找到行程");
                break;
            // Forwards the message to the owner callback with an import-failed prefix.
            case 15:
                ((TravelCallback)this.owner).onError3("导入失败：" + message);
                break;
            // Several parallel imports share one boolean[] flag, so only the first failure is
            // reported; later failures, and later successes in onSuccess, see the flag set and do
            // nothing.
            default:
                boolean[] failed = (boolean[])this.first;
                if (!failed[0]) {
                    failed[0] = true;
                    ((TravelCallback)this.third).onError3("导入失败：" + message);
                }
        }

    }

    @Override
    public final void onShareClick(){
        final TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        final String value = (String)this.second;
        LocalDataUtils.openDianpingLink(fragment.requireActivity(), value);
    }

    /**
     * Turns the event's day and hour plus the plan start date into an absolute time through c_2.D,
     * rejects it when that is null or when c_2.P returns false, then offers a notification popup
     * with the minutes left.
     */
    @Override
    public final void onRemindClick() {
        TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        TravelEventBean event = (TravelEventBean)this.first;
        String name = event.getName();
        int day = event.getDay();
        String hour = event.getHour();
        TravelPlanBean plan = fragment.plan;
        // A plan that is not yet loaded is passed as an empty start date rather than failing here.
        String startDate = plan == null ? "" : plan.getStartDate();
        Long time = com.bumptech.glide.c_2.D(day, startDate, hour);
        if (time == null) {
            AppDataUtils.toast(fragment.requireContext(), "时间格式不正确，无法设置提醒");
        } else if (!com.bumptech.glide.c_2.P(time)) {
            AppDataUtils.toast(fragment.requireContext(), "仅支持一天内未开始的时间");
        } else {
            // Minutes until the event, rounded up, at least one.
            int minutes = (int)Math.max(1L, (time - System.currentTimeMillis() + 59999L) / 60000L);
            // The result is discarded; the call only throws if the fragment is detached.
            fragment.requireActivity();
            // Popup options: dismissed by an outside touch or back press, and destroyed on
            // dismiss; the same setup recurs for every popup in this class.
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = enabled;
            options.isDestroyOnDismiss = true;
            options.isDismissOnBackPressed = enabled;
            Context context = fragment.requireContext();
            NotificationBottomPop pop = new NotificationBottomPop(context, name, minutes);
            // The builder's options object is attached directly to the popup rather than going
            // through the builder.
            pop.popupInfo = options;
            pop.show();
        }

    }

    @Override
    public final void onDeleteClick() {
        // Only asks for confirmation; the OK action goes to CallbackDispatcher with tag 10, which
        // holds this, so the delete itself happens there.
        TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        TravelEventBean event = (TravelEventBean)this.first;
        String prompt = "是否删除：" + event.getName();
        OkOrCancelPop pop = new OkOrCancelPop(fragment.requireContext(), prompt);
        pop.setOkCallback(new CallbackDispatcher(this, 10));
        pop.showPopupWindow();
    }

    @Override
    public final void onAppLinkClick() {
        final TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        String packages = (String)this.third;
        if (!TextUtils.isEmpty(packages)) {
            if (packages.startsWith("#")) {
                // The leading "#" is stripped, e.g. "#food" queries the scene "food".
                String scene = packages.substring(1);
                ArrayList apps = LocalDataUtils.queryAppScenesByCategory(fragment.requireContext(), fragment.requireActivity().getPackageManager(), scene);
                if (apps.isEmpty()) {
                    AppDataUtils.toast(fragment.requireContext(), "该场景下暂无应用");
                } else {
                    StringBuilder joined = new StringBuilder();
                    for (AppInfo app : (ArrayList<AppInfo>) apps) {
                        // Commas go only between entries, so two apps give "p1,p2".
                        if (joined.length() > 0) {
                            joined.append(",");
                        }

                        joined.append(app.packageName);
                    }

                    fragment.requireActivity();
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnTouchOutside = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    FragmentActivity activity = fragment.requireActivity();
                    String joinedPackages = joined.toString();
                    BoundAppListBottomPop pop = new BoundAppListBottomPop(activity, joinedPackages);
                    pop.popupInfo = options;
                    pop.show();
                }
            } else {
                // Splits and trims; blank pieces are dropped, so " , " leaves no names and nothing
                // happens.
                String[] parts = packages.split(",");
                ArrayList packageNames = new ArrayList<>();

                for (String part : parts) {
                    String trimmed = part.trim();
                    if (!TextUtils.isEmpty(trimmed)) {
                        packageNames.add(trimmed);
                    }
                }

                if (!packageNames.isEmpty()) {
                    // A single package is launched directly; several open a chooser.
                    if (packageNames.size() == 1) {
                        Intent launchIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage((String)packageNames.get(0));
                        // A null launch intent means the package has no launchable activity here,
                        // so the user gets a toast saying the linked app is not installed.
                        if (launchIntent != null) {
                            fragment.startActivity(launchIntent);
                        } else {
                            AppDataUtils.toast(fragment.requireContext(), "未安装关联应用");
                        }
                    } else {
                        fragment.requireActivity();
                        XPopup.Builder builder = new XPopup.Builder();
                        Boolean enabled = Boolean.TRUE;
                        PopupInfo options = builder.popupInfo;
                        options.isDismissOnTouchOutside = enabled;
                        options.isDestroyOnDismiss = true;
                        options.isDismissOnBackPressed = enabled;
                        FragmentActivity activity = fragment.requireActivity();
                        // The chooser receives the original unsplit string, not the trimmed list,
                        // e.g. "a, b" is passed as is.
                        BoundAppListBottomPop pop = new BoundAppListBottomPop(activity, packages);
                        pop.popupInfo = options;
                        pop.show();
                    }
                }
            }
        }

    }

    @Override
    public final void onEditClick() {
        TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        TravelEventBean event = (TravelEventBean)this.first;
        // Opens the event editor for the event in first.
        TravelPlanEventAddActivity.startEdit(fragment.requireActivity(), event);
    }

    @Override
    public final void onToggleToggleComplete() {
        TravelEventBean event = (TravelEventBean)this.first;
        event.setCompleted(!event.isCompleted());
        TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        TravelRepository repository = fragment.repository;
        TravelPlanHomeFragment target = (TravelPlanHomeFragment)this.owner;
        MultiCallback callback = new MultiCallback(target, "保存失败", 2);
        repository.saveEvent(event, callback);
        ((TravelPlanHomeFragment)this.owner).loadInfoAndEvents();
    }

    @Override
    public final View getRoot() {
        switch (this.kind) {
            case 0:
                return (LinearLayout)this.first;
            case 1:
                return (FrameLayout)this.first;
            case 2:
                return (LinearLayout)this.first;
            default:
                return (FrameLayout)this.first;
        }
    }

    @Override
    public final void onViewClick() {
        // Searches by the event's name from the fragment's activity.
        LocalDataUtils.openSearch(((TravelPlanHomeFragment)this.owner).requireActivity(), ((TravelEventBean)this.first).getName());
    }

    @Override
    public final void onAddInfoClick() {
        TravelEventBean event = (TravelEventBean)this.first;
        int day = event.getDay();
        TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        FragmentActivity activity = fragment.requireActivity();
        TravelPlanHomeFragment host = (TravelPlanHomeFragment)this.owner;
        List planInfos = host.planInfos;
        app.ui.callback.TaggedCallback callback = new app.ui.callback.TaggedCallback(this, day, 5);
        String planId = host.plan.getId();
        int type = event.getType();
        ArrayList placeNames = ((TravelPlanHomeFragment)this.owner).getPlaceNames(day);
        TravelPlanInfoBottomPop pop = new TravelPlanInfoBottomPop(activity, planInfos, callback, planId, type, placeNames);
        String eventId = event.getId();
        String hour = event.getHour();
        // Event id, day and hour are set after construction so the popup can tie the info it
        // creates to this event.
        pop.eventId = eventId;
        pop.day = day;
        pop.hour = hour;
        fragment.requireActivity();
        XPopup.Builder builder = new XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        PopupInfo options = builder.popupInfo;
        options.isDismissOnTouchOutside = enabled;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = enabled;
        pop.popupInfo = options;
        pop.show();
    }

    @Override
    public final void onLookupClick() {
        // Looks the event up by name from the fragment's activity.
        LocalDataUtils.openByName(((TravelPlanHomeFragment)this.owner).requireActivity(), ((TravelEventBean)this.first).getName());
    }

    @Override
    public final void onAddToBillClick() {
        Context context = ((TravelPlanHomeFragment)this.owner).requireContext();
        TravelEventBean event = (TravelEventBean)this.first;
        int type = event.getType();
        BillClassBean billClass = AppPreferences.getBillClass(context, type);
        BillPayBean bill = new BillPayBean();
        bill.setMyClass(billClass.getMyClass());
        bill.setSubclass(billClass.getSubclass());
        String name = event.getName();
        bill.setRemark(name);
        Context accountContext = ((TravelPlanHomeFragment)this.owner).requireContext();
        String account = AppPreferences.getDefaultAccount(accountContext);
        bill.setAccount(account);
        FragmentActivity activity = ((TravelPlanHomeFragment)this.owner).requireActivity();
        BillAddActivity.start(activity, bill);
    }

    @Override
    public final void onShowInfoClick() {
        TravelPlanHomeFragment fragment = (TravelPlanHomeFragment)this.owner;
        TravelEventBean event = (TravelEventBean)this.first;
        TravelPlanInfoBean info = fragment.findPlanInfo(event);
        if (info == null) {
            AppDataUtils.toast(((TravelPlanHomeFragment)this.owner).requireContext(), "未找到关联的信息");
        } else {
            FragmentActivity activity = ((TravelPlanHomeFragment)this.owner).requireActivity();
            TravelPlanInfoAddActivity.startWithBean(activity, info);
        }

    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        ((Handler)((ObjectStorageClient)this.owner).handler).post(new ErrorRunnable((Callback2)this.first, exception, 1));
    }

    @Override
    public final void onResponse(Call call, final Response response) {
        List results = (List)this.second;
        final Callback2 callback = (Callback2)this.first;

        Handler handler;
        try {
            String content;
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A null body is read as empty content.
                content = "";
                if (body != null) {
                    content = body.string();
                }

                androidx.media3.exoplayer.b_2 page = ObjectStorageClient.parseResponse((ObjectStorageClient)this.owner, content);
                // Items from every page are appended to the same list, so later pages extend
                // earlier ones.
                results.addAll((List)page.c);
                // When page.b is true and page.d is non-empty, page.d is passed to requestPage
                // with the same list and callback, and this page stops here; the finally block
                // still closes the response.
                if (page.b && !TextUtils.isEmpty((String)page.d)) {
                    ((ObjectStorageClient)this.owner).requestPage((okhttp3.HttpUrl)this.third, (String)page.d, results, callback);
                    return;
                }

                // Sorting happens once, after the last page, and the full list is then posted to
                // the callback.
                results.sort(new SortComparator(9));
                Handler successHandler = (Handler)((ObjectStorageClient)this.owner).handler;
                DispatchTask task = new DispatchTask(callback, results, 29);
                successHandler.post(task);
                return;
            }

            // Non-success status: the error text read from the response is posted as a failure.
            content = ObjectStorageClient.readError(response);
            handler = (Handler)((ObjectStorageClient)this.owner).handler;
            CallbackRunnable errorTask = new CallbackRunnable(callback, content, 2);
            handler.post(errorTask);
        } catch (Exception exception) {
            handler = (Handler)((ObjectStorageClient)this.owner).handler;
            ResultRunnable failureTask = new ResultRunnable(callback, exception, 0);
            handler.post(failureTask);
        } finally {
            // Runs on every path, including the early returns, so each page's response is closed.
            response.close();
        }

    }

    @Override
    public final void onSuccess(Object result) {

        switch (this.kind) {
            case 5:
                this.dispatchResults((List)result);
                break;
            case 6:
                // A null goods result keeps the existing name but still counts down, so the list
                // appears once every lookup has ended.
                GoodsBean goods = (GoodsBean)result;
                if (goods != null) {
                    ((GoodsStatusBean)this.first).setName(goods.getName());
                }

                GoodsStatusFragment goodsFragment = (GoodsStatusFragment)this.owner;
                int[] pending = (int[])this.second;
                List statusList = (List)this.third;
                int remaining = pending[0];
                pending[0] = remaining - 1;
                if (pending[0] == 0) {
                    goodsFragment.statusAdapter.setList(statusList);
                }
                break;
            case 7:
                this.dispatchResults((List)result);
                break;
            case 8:
                this.dispatchResults((List)result);
                break;
            case 10:
                this.dispatchResults((List)result);
                break;
            case 11:
                this.dispatchResults((List)result);
                break;
            case 13:
                // The result must be a non-null Boolean, since unboxing null throws.
                Boolean exists = (Boolean)result;
                if (exists) {
                    AppDataUtils.toast(((GoodsClassAddPop)this.owner).getContext(), "已存在相同的分类");
                } else {
                    // No duplicate found: a category is created from the name in first and parent
                    // in second, and PopCallback with tag 1 handles the outcome.
                    String categoryName = (String)this.first;
                    String categoryParent = (String)this.second;
                    GoodsCategoryBean category = new GoodsCategoryBean(categoryName, categoryParent);
                    LocalDataUtils.addGoodsCategory(((GoodsClassAddPop)this.owner).getContext(), category, new PopCallback(this, 1));
                }
                break;
            case 14:
                this.dispatchResults((List)result);
                break;
            case 15:
                // Hands the repository, the imported content and both listeners on to
                // CellText.reportImportResult.
                TravelPlanBean plan = (TravelPlanBean)result;
                TravelRepository repository = (TravelRepository)this.first;
                String content = (String)this.second;
                ListenerC listener = (ListenerC)this.third;
                TravelCallback travelCallback = (TravelCallback)this.owner;
                CellText.reportImportResult(repository, content, listener, travelCallback);
                break;
            default:
                // Counts down the shared int[] on each success while no failure has been flagged;
                // only the call that reaches zero reports success, e.g. {3} needs three successes
                // and then calls onSuccess once with the name in owner.
                Void ignored = (Void)result;
                boolean[] failed = (boolean[])this.first;
                if (!failed[0]) {
                    int[] counter = (int[])this.second;
                    int left = counter[0];
                    --left;
                    counter[0] = left;
                    if (counter[0] == 0) {
                        TravelCallback doneCallback = (TravelCallback)this.third;
                        NameHolder holder = new NameHolder((String)this.owner);
                        doneCallback.onSuccess(holder);
                    }
                }
        }

    }

    /**
     * Writes the step, clamped to at least 0 (e.g. -1 becomes 0), and the update time into the
     * quick_action_combo row whose id is in third, using its own helper that it then closes. An
     * event is posted on the default EventBus even when no row matches.
     */
    public final void updateQuickActionStep(int step) {
        Context context = ((QuickActionHandler)this.owner).host.getAppContext();
        String[] args = new String[]{(String)this.third};
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("current_step", Math.max(step, 0));
        values.put("update_time", AppUtils.now());
        database.update("quick_action_combo", values, "id = ?", args);
        helper.close();
        EventBus bus = EventBus.getDefault();
        QuickActionEventBean event = new QuickActionEventBean();
        bus.post(event);
    }

    public final void dispatchResults(List results) {
        // Second stage of the async chains; kinds not listed here reach the default branch, which
        // onSuccess uses for kind 14.
        switch(this.kind) {
            case 5:
                // Loads the week for the key in first; the callback with tag 7 also carries these
                // results, so both loads can be combined.
                WeekStore weekStore = ((CalendarMainFragment)this.owner).weekStore;
                String key = (String)this.first;
                app.sync.dispatch.MultiCallback listCallback = new app.sync.dispatch.MultiCallback(this, results, 7);
                weekStore.loadWeek(listCallback, key);
                break;
            case 7:
                // Fetches supplement items; TaggedCallback with tag 0 keeps this step's results
                // alongside them.
                SupplementNavigator supplementNavigator = (SupplementNavigator)this.first;
                TaggedCallback supplementsCallback = new TaggedCallback(this, results, 0);
                supplementNavigator.fetchSupplementItems(supplementsCallback);
                break;
            case 8:
                // A null binding means the fragment's views are gone, so nothing is drawn.
                if (((HealthHomeFragment)this.owner).binding == null) {
                    break;
                }

                if (results.isEmpty()) {
                    RoundedCornerFrameLayout layout = (RoundedCornerFrameLayout)this.second;
                    Context context = (Context)this.first;
                    layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_translate));
                } else {
                    List dueToday = new ArrayList<>();

                    for (SupplementItemBean item : (List<SupplementItemBean>) results) {
                        boolean include = true;
                        String scheduleType = item.getScheduleType();
                        // Daily items, items with an empty schedule value, and schedule types
                        // other than weekly or monthly are all kept.
                        if (!"daily".equals(scheduleType)) {
                            String scheduleValue = item.getScheduleValue();
                            if (!TextUtils.isEmpty(scheduleValue)) {
                                Calendar now = Calendar.getInstance();
                                if ("weekly".equals(scheduleType)) {
                                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
                                    // matching the array, which starts with Sunday's character;
                                    // e.g. Wednesday gives 4, index 3, and a schedule listing that
                                    // character keeps the item.
                                    int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
                                    String[] weekdays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
                                    String today = weekdays[dayOfWeek - 1];
                                    String[] days = scheduleValue.split(",");
                                    include = false;

                                    for (String scheduledDay : days) {
                                        if (today.equals(scheduledDay.trim())) {
                                            include = true;
                                            break;
                                        }
                                    }
                                } else if ("monthly".equals(scheduleType)) {
                                    // Day numbers are compared as plain strings, so "5" matches
                                    // the 5th but "05" does not.
                                    int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
                                    String today = String.valueOf(dayOfMonth);
                                    String[] days = scheduleValue.split(",");
                                    include = false;

                                    for (String scheduledDay : days) {
                                        if (today.equals(scheduledDay.trim())) {
                                            include = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (include) {
                            dueToday.add(item);
                        }
                    }

                    if (dueToday.isEmpty()) {
                        RoundedCornerFrameLayout layout = (RoundedCornerFrameLayout)this.second;
                        Context context = (Context)this.first;
                        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_translate));
                    } else {
                        // Intake logs are fetched for today's date, e.g. "2024-03-05" in this
                        // format; TaggedCallback with tag 1 carries the due list so it can be
                        // matched with those logs.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String date = dateFormat.format(new java.util.Date());
                        SupplementNavigator navigator = (SupplementNavigator)this.third;
                        TaggedCallback recordsCallback = new TaggedCallback(this, dueToday, 1);
                        navigator.fetchIntakeLogsForDate(recordsCallback, date);
                    }
                }
                break;
            case 10:
                // The database and helper are closed before any branch, so each of the three
                // outcomes below leaves them closed.
                SQLiteDatabase database = (SQLiteDatabase)this.first;
                database.close();
                ((AppDatabaseHelper)this.second).close();
                if (results.isEmpty()) {
                    // No stock records: shows an insufficient-quantity toast.
                    AppDataUtils.toast(((QuickActionHandler)this.owner).host.getAppContext(), "数量不足");
                    return;
                }

                // A single record is decremented directly when its count is above zero; several
                // records open a chooser whose selection goes to CallbackDispatcher with tag 13.
                if (results.size() == 1) {
                    GoodsCountBean countBean = (GoodsCountBean)results.get(0);
                    if (countBean.getCount() <= 0.0D) {
                        AppDataUtils.toast(((QuickActionHandler)this.owner).host.getAppContext(), "数量不足");
                    } else {
                        countBean.subtractCount();
                        Context hostContext = ((QuickActionHandler)this.owner).host.getAppContext();
                        TaggedCallback updateCallback = new TaggedCallback(this, countBean, 8);
                        // The lowered count is saved and the outcome goes to TaggedCallback with
                        // tag 8.
                        GoodsCountRepository.update(hostContext, countBean, updateCallback);
                    }
                } else {
                    FragmentActivity activity = ((QuickActionHandler)this.owner).host.getMainActivity();
                    GoodsBean goods = (GoodsBean)this.third;
                    app.family.CallbackDispatcher selectionCallback = new app.family.CallbackDispatcher(this, 13);
                    GoodsDetailPop detailPop = new GoodsDetailPop(activity, goods, results, selectionCallback, false);
                    detailPop.showPopupWindow();
                }
                break;
            case 11:
                // A null or empty result leaves the habit unmarked; either way the next Runnable
                // runs, which keeps the chain moving.
                if (results != null && !results.isEmpty()) {
                    Set doneIds = (Set)this.first;
                    String habitId = ((HabitV2Bean)this.second).getId();
                    doneIds.add(habitId);
                }

                Runnable next = (Runnable)this.third;
                next.run();
                break;
            default:
                // Loads the plan's events; ContactLookupCallback with tag 14 carries this step's
                // results so both can be combined.
                TravelRepository repository = (TravelRepository)this.first;
                TravelPlanBean plan = (TravelPlanBean)this.second;
                String planId = plan.getId();
                ContactLookupCallback lookupCallback = new ContactLookupCallback(this, results, 14);
                repository.loadPlanEvents(lookupCallback, planId);
        }

    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MultiItemAdapter itemAdapter = (MultiItemAdapter)this.first;
        AnalysisItem clicked = (AnalysisItem)itemAdapter.getData().get(position);

        if (clicked != null) {
            ArrayList matches = new ArrayList<>();
            BillAnalysisFragment fragment = (BillAnalysisFragment)this.owner;

            for (BillPayBean bill : (ArrayList<BillPayBean>) fragment.bills) {
                // The equals call is made on second, so a bill with a null type is simply skipped,
                // but second itself must not be null.
                if (!((String)this.second).equals(bill.getType())) {
                    continue;
                }

                String formatted = ((androidx.media3.session.TargetlessCallback)this.third).a(bill);
                String label = clicked.name;
                if (label.equals(formatted)) {
                    matches.add(bill);
                }
            }

            if (matches.isEmpty()) {
                return;
            }

            ((BillAnalysisFragment)this.owner).requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = enabled;
            options.isDestroyOnDismiss = true;
            options.isDismissOnBackPressed = enabled;
            Context context = ((BillAnalysisFragment)this.owner).requireContext();
            BillAnalysisListBottomPop pop = new BillAnalysisListBottomPop(context, matches);
            pop.popupInfo = options;
            pop.show();
        }
    }
}
