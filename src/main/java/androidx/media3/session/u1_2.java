/*
 * Runs one of several deferred actions, chosen by the kind code `a` fixed at construction, with
 * the slots `c`, `d` and `e` and the boolean `b` holding that action's inputs. Each branch casts
 * the slots to the types it expects, so the constructor arguments must match the kind or `run`
 * fails with a ClassCastException. Branches that act on an activity first check that it is not
 * finishing or destroyed, and skip their UI work otherwise. Kinds 6 to 11 show or hide a
 * fragment's empty-state view. Any kind without its own case, such as 0 or 1, falls to the travel
 * timeline branch.
 */
package androidx.media3.session;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import java.util.function.Consumer;
import com.quasavik.mylibrary.activity.SynchronizationActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TravelPlanEventAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanExportImageActivity;
import com.quasavik.mylibrary.activity.TravelPlanShareActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.DataExportPop;
import com.quasavik.mylibrary.pop.TravelPlanExportPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionCallback;
import app.emotion.remote.RemoteResultCallback;
import app.family.CountdownDayFragment;
import app.family.FamilyScheduleFragment;
import app.family.FamilyScheduleFragment2;
import app.family.FamilyScheduleTodayFragment;
import app.family.FamilyTodoDayFragment;
import app.family.TodoFragment;
import model.FlagState;
import app.network.SupabaseClients;
import app.net.AppUtils;
import travel.plan.MultiCallback;
import travel.plan.TravelTimelineFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public final class u1_2 implements Runnable {
    /**
     * Kind code that picks the branch in `run`; set once and never changed.
     */
    public final int a;
    /**
     * Per-kind switch, for example share-as-zip for kind 2, save success for kind 3, or show-empty
     * for kinds 6 to 11.
     */
    public final boolean b;
    /**
     * First object argument, usually the activity, fragment or repository the action runs against.
     */
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The three constructors store the same five fields and differ only in where the boolean sits
     * among the arguments, so callers can pass their values in whichever order their call site has
     * them.
     */
    public u1_2(Object first, Object second, Object third, boolean flag, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.b = flag;
    }

    public u1_2(Object first, Object second, boolean flag, Object third, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.b = flag;
        this.e = third;
    }

    public u1_2(Object first, boolean flag, Object second, Object third, int kind) {
        this.a = kind;
        this.c = first;
        this.b = flag;
        this.d = second;
        this.e = third;
    }

    @Override
    public final void run() {
        boolean flag = true;
        // A kind with no matching case, including 0 and 1, goes to the default branch, which casts
        // `c` to TravelTimelineFragment.
        switch (this.a) {
            case 2:
                SynchronizationActivity synchronizationActivity = (SynchronizationActivity) this.c;
                Uri uri = (Uri) this.d;
                DataExportPop dataExportPop = (DataExportPop) this.e;
                boolean shareAsZip = this.b;
                int syncDefaultValue = SynchronizationActivity.DEFAULT_VALUE;
                // When the activity is already closing, the branch returns without sharing,
                // without clearing the sync preference and without dismissing the pop.
                if (!synchronizationActivity.isFinishing() && !synchronizationActivity.isDestroyed()) {
                    if (shareAsZip) {
                        // The zip path hands the uri to AppUtils.data without a null check, unlike
                        // the plain-text path below.
                        AppUtils.data(synchronizationActivity, uri);
                    } else if (uri != null) {
                        // Mode 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, granted here to the
                        // app's own package.
                        synchronizationActivity.grantUriPermission(synchronizationActivity.getPackageName(), uri, 1);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // This grants read access to the stream uri so the receiving app can
                        // open it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "text/plain");
                        // A null chooser title leaves the system chooser's default heading.
                        synchronizationActivity.startActivity(Intent.createChooser(intent, null));
                    }
                    // These three steps run after either share path, and also when `uri` is null
                    // and nothing was shared: the sync-needed flag is cleared, a FlagState(0) is
                    // posted on the default EventBus and the pop is dismissed.
                    AppPreferences.setNeedSynchronization(synchronizationActivity.getApplicationContext(), false);
                    EventBus.getDefault().post(new FlagState(0));
                    dataExportPop.dismiss(true);
                    return;
                }
                return;
            case 3:
                TravelPlanExportImageActivity travelPlanExportImageActivity = (TravelPlanExportImageActivity) this.c;
                Bitmap bitmap = (Bitmap) this.d;
                File file = (File) this.e;
                boolean saved = this.b;
                // The bitmap is recycled before the lifecycle check, so it is freed even when the
                // activity is gone; it must not be drawn after this runnable runs.
                bitmap.recycle();
                // Clearing `loaded` likewise happens whether or not the activity is still alive.
                travelPlanExportImageActivity.loaded = false;
                if (!travelPlanExportImageActivity.isFinishing() && !travelPlanExportImageActivity.isDestroyed()) {
                    // A failed save shows a failure toast; a successful one copies `file` into the
                    // album through AppUtils.fileSaveToAlbum.
                    if (!saved) {
                        AppDataUtils.showLongToast(travelPlanExportImageActivity.getApplicationContext(), "保存失败");
                        return;
                    } else {
                        AppUtils.fileSaveToAlbum(travelPlanExportImageActivity.getApplicationContext(), file);
                        return;
                    }
                }
                return;
            case 4:
                TravelPlanShareActivity travelPlanShareActivity = (TravelPlanShareActivity) this.c;
                TravelPlanExportPop travelPlanExportPop = (TravelPlanExportPop) this.d;
                File htmlFile = (File) this.e;
                int shareNoFlags = TravelPlanShareActivity.NO_FLAGS;
                if (!travelPlanShareActivity.isFinishing() && !travelPlanShareActivity.isDestroyed()) {
                    // The loading state is cleared before the null check, so the spinner stops on
                    // both the failure and the success path, while the pop is dismissed only on
                    // success.
                    if (travelPlanExportPop != null) {
                        travelPlanExportPop.setLoading(null, false);
                    }
                    // A null file means the HTML export produced nothing; the pop stays open and a
                    // failure toast is shown.
                    if (htmlFile == null) {
                        AppDataUtils.showLongToast(travelPlanShareActivity.getApplicationContext(), "导出失败");
                        return;
                    }
                    if (travelPlanExportPop != null) {
                        travelPlanExportPop.dismiss(true);
                    }
                    try {
                        // The authority is the package name plus ".provider", for example
                        // "com.example.app.provider", and must match a FileProvider declared in
                        // the manifest; getUriForFile throws IllegalArgumentException for a file
                        // outside the provider's configured paths, which the catch turns into the
                        // same failure toast.
                        Uri htmlUri = FileProvider.getUriForFile(travelPlanShareActivity, travelPlanShareActivity.getPackageName() + ".provider", htmlFile);
                        Intent htmlIntent = new Intent("android.intent.action.SEND");
                        htmlIntent.putExtra("android.intent.extra.STREAM", htmlUri);
                        // Read permission travels with the intent so the chosen app can open the
                        // content uri.
                        htmlIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        htmlIntent.setDataAndType(htmlUri, "text/html");
                        travelPlanShareActivity.startActivity(Intent.createChooser(htmlIntent, "分享 HTML"));
                        return;
                    } catch (Exception exception) {
                        AppDataUtils.showLongToast(travelPlanShareActivity.getApplicationContext(), "导出失败");
                        return;
                    }
                }
                return;
            case 5:
                CloudEmotionRepository cloudEmotionRepository = (CloudEmotionRepository) this.c;
                String emotionId = (String) this.d;
                EmotionCallback emotionCallback = (EmotionCallback) this.e;
                boolean favorite = this.b;
                HashMap hashMap = new HashMap();
                // Filters use the "eq." prefix of PostgREST-style queries, so an emotion id "42"
                // becomes id=eq.42, and the row must also match the current user id.
                hashMap.put("id", "eq." + emotionId);
                hashMap.put("user_id", "eq." + cloudEmotionRepository.getUserId());
                JsonObject jsonObject = new JsonObject();
                // This sets `flag` to the value of `favorite`, since `flag` started as true.
                if (!favorite) {
                    flag = false;
                }
                // The favorite state is sent as an integer: true becomes 1 and false becomes 0.
                jsonObject.addProperty("is_favorite", Integer.valueOf(flag ? 1 : 0));
                // The request is only enqueued here, and its result is reported through a
                // RemoteResultCallback built with kind 1 around the caller's EmotionCallback.
                SupabaseClients.getApi(cloudEmotionRepository.getBaseUrl()).updateEmotion(cloudEmotionRepository.getToken(), cloudEmotionRepository.getAuthHeader(), hashMap, jsonObject).enqueue(new RemoteResultCallback(cloudEmotionRepository, emotionCallback, 1));
                return;
            case 6:
                CountdownDayFragment countdownDayFragment = (CountdownDayFragment) this.c;
                String countdownTitle = (String) this.d;
                String countdownSubtitle = (String) this.e;
                // Nothing happens before the fragment's empty view exists, for example before its
                // layout is inflated.
                if (countdownDayFragment.emptyView != null) {
                    View countdownEmptyView = countdownDayFragment.emptyView;
                    // `flag` becomes `b`: true shows the empty view and false hides it with GONE,
                    // so it takes no layout space.
                    if (!this.b) {
                        flag = false;
                    }
                    countdownEmptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
                    flag = this.b;
                    // Texts are only written when showing, and a null title or subtitle keeps
                    // whatever text the view already has.
                    if (flag && countdownTitle != null) {
                        ((TextView) countdownDayFragment.emptyView.findViewById(R.id.tv_empty)).setText(countdownTitle);
                    }
                    if (flag && countdownSubtitle != null) {
                        ((TextView) countdownDayFragment.emptyView.findViewById(R.id.tv_empty_sub)).setText(countdownSubtitle);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                FamilyScheduleFragment familyScheduleFragment = (FamilyScheduleFragment) this.c;
                String scheduleTitle = (String) this.d;
                String scheduleSubtitle = (String) this.e;
                // Unlike kinds 6, 10 and 11, this fragment has separate title and subtitle fields,
                // each null-checked, and a refresh layout whose visibility is the inverse of the
                // empty layout's.
                if (familyScheduleFragment.emptyLayout != null) {
                    int visibility;
                    View scheduleEmptyView = familyScheduleFragment.emptyLayout;
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    if (this.b) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    scheduleEmptyView.setVisibility(visibility);
                    // `refreshLayout` is not null-checked, so it must exist whenever `emptyLayout`
                    // does.
                    familyScheduleFragment.refreshLayout.setVisibility(this.b ? View.GONE : View.VISIBLE);
                    flag = this.b;
                    if (flag && scheduleTitle != null && familyScheduleFragment.emptyTitle != null) {
                        familyScheduleFragment.emptyTitle.setText(scheduleTitle);
                    }
                    if (flag && scheduleSubtitle != null && familyScheduleFragment.emptySubtitle != null) {
                        familyScheduleFragment.emptySubtitle.setText(scheduleSubtitle);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                FamilyScheduleFragment2 familyScheduleFragment2 = (FamilyScheduleFragment2) this.c;
                String schedule2Title = (String) this.d;
                String schedule2Subtitle = (String) this.e;
                // Same show-or-hide logic as kind 7, using this fragment's `emptyText` and
                // `emptySubText` fields.
                if (familyScheduleFragment2.emptyLayout != null) {
                    int visibility;
                    View schedule2EmptyView = familyScheduleFragment2.emptyLayout;
                    if (this.b) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    schedule2EmptyView.setVisibility(visibility);
                    familyScheduleFragment2.refreshLayout.setVisibility(this.b ? View.GONE : View.VISIBLE);
                    flag = this.b;
                    if (flag && schedule2Title != null && familyScheduleFragment2.emptyText != null) {
                        familyScheduleFragment2.emptyText.setText(schedule2Title);
                    }
                    if (flag && schedule2Subtitle != null && familyScheduleFragment2.emptySubText != null) {
                        familyScheduleFragment2.emptySubText.setText(schedule2Subtitle);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                FamilyScheduleTodayFragment familyScheduleTodayFragment = (FamilyScheduleTodayFragment) this.c;
                String todayTitle = (String) this.d;
                String todaySubtitle = (String) this.e;
                // Same show-or-hide logic as kind 8, applied to the today schedule fragment.
                if (familyScheduleTodayFragment.emptyLayout != null) {
                    int visibility;
                    View todayEmptyView = familyScheduleTodayFragment.emptyLayout;
                    if (this.b) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    todayEmptyView.setVisibility(visibility);
                    familyScheduleTodayFragment.refreshLayout.setVisibility(this.b ? View.GONE : View.VISIBLE);
                    flag = this.b;
                    if (flag && todayTitle != null && familyScheduleTodayFragment.emptyText != null) {
                        familyScheduleTodayFragment.emptyText.setText(todayTitle);
                    }
                    if (flag && todaySubtitle != null && familyScheduleTodayFragment.emptySubText != null) {
                        familyScheduleTodayFragment.emptySubText.setText(todaySubtitle);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                FamilyTodoDayFragment familyTodoDayFragment = (FamilyTodoDayFragment) this.c;
                String todoDayTitle = (String) this.d;
                String todoDaySubtitle = (String) this.e;
                // Same logic as kind 6: the texts are found by id inside the empty view, so that
                // view must contain tv_empty and tv_empty_sub.
                if (familyTodoDayFragment.emptyView != null) {
                    View todoDayEmptyView = familyTodoDayFragment.emptyView;
                    if (!this.b) {
                        flag = false;
                    }
                    todoDayEmptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
                    flag = this.b;
                    if (flag && todoDayTitle != null) {
                        ((TextView) familyTodoDayFragment.emptyView.findViewById(R.id.tv_empty)).setText(todoDayTitle);
                    }
                    if (flag && todoDaySubtitle != null) {
                        ((TextView) familyTodoDayFragment.emptyView.findViewById(R.id.tv_empty_sub)).setText(todoDaySubtitle);
                        return;
                    }
                    return;
                }
                return;
            case 11:
                TodoFragment todoFragment = (TodoFragment) this.c;
                String todoTitle = (String) this.d;
                String todoSubtitle = (String) this.e;
                if (todoFragment.emptyView != null) {
                    View todoEmptyView = todoFragment.emptyView;
                    if (!this.b) {
                        flag = false;
                    }
                    todoEmptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
                    flag = this.b;
                    if (flag && todoTitle != null) {
                        ((TextView) todoFragment.emptyView.findViewById(R.id.tv_empty)).setText(todoTitle);
                    }
                    if (flag && todoSubtitle != null) {
                        ((TextView) todoFragment.emptyView.findViewById(R.id.tv_empty_sub)).setText(todoSubtitle);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                TodoDayFragment todoDayFragment = (TodoDayFragment) this.c;
                List ids = (List) this.d;
                String refreshKey = (String) this.e;
                boolean moved = this.b;
                int todoDefaultMode = TodoDayFragment.DEFAULT_MODE;
                // Only a move removes the items from this list; a copy leaves them in place and
                // relies on the refresh events below.
                if (moved) {
                    int size;
                    // Walking from the last index down keeps the remaining indices valid while
                    // removing; for example, removing index 3 of five items does not shift indices
                    // 0 to 2, which are visited next.
                    for (size = todoDayFragment.adapter.getData().size() - 1; size >= 0; size--) {
                        TodoDayBean todoDayBean = todoDayFragment.adapter.getData().get(size);
                        // Line rows are never removed, even when their id is in `ids`; `contains`
                        // scans the list once per adapter item.
                        if (!todoDayBean.isLine() && ids.contains(todoDayBean.getId())) {
                            todoDayFragment.adapter.removeAt(size);
                        }
                    }
                }
                AppDataUtils.showLongToast(todoDayFragment.getContext(), moved ? "移动成功" : "复制成功");
                // Three events follow in order: the fragment refresh carrying `refreshKey`, the
                // activity event, then a default FlagState. Widgets are refreshed last, and all of
                // this runs for both move and copy.
                EventBus.getDefault().post(new TodoDayFragmentEventBean("refresh", refreshKey));
                EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                EventBus.getDefault().post(new FlagState());
                TodoDayActivity.updateWidgets(todoDayFragment.getContext());
                return;
            default:
                TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment) this.c;
                TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) this.d;
                TravelEventBean travelEventBean = (TravelEventBean) this.e;
                boolean copy = this.b;
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                // When copying, the info is first saved as a new record under the current plan,
                // and the add screen opens only once the repository reports back through
                // MultiCallback kind 9.
                if (copy) {
                    Consumer<TravelPlanInfoBean> actionCallback = info -> TravelPlanEventAddActivity.startAdd(travelTimelineFragment.requireActivity(), info, travelEventBean.getDay(), travelEventBean.getId(), travelEventBean.getHour(), travelEventBean.getRemark());
                    // The empty first argument is the id slot, so the copy gets no id of its own;
                    // every other field is taken from the source info, and the plan id comes from
                    // the fragment's current plan.
                    TravelPlanInfoBean copiedInfo = new TravelPlanInfoBean("", travelTimelineFragment.plan.getId(), travelPlanInfoBean.getName(), travelPlanInfoBean.getType(), travelPlanInfoBean.isReservation(), travelPlanInfoBean.getRemark(), travelPlanInfoBean.getLink(), travelPlanInfoBean.getAppPackageName(), travelPlanInfoBean.getPlaceName(), travelPlanInfoBean.getImage());
                    travelTimelineFragment.repository.updateInfo(copiedInfo, new MultiCallback(travelTimelineFragment, actionCallback, 9));
                    return;
                }
                // Without copying, the add screen opens at once with the original info and the
                // event's day, id, hour and remark.
                TravelPlanEventAddActivity.startAdd(travelTimelineFragment.requireActivity(), travelPlanInfoBean, travelEventBean.getDay(), travelEventBean.getId(), travelEventBean.getHour(), travelEventBean.getRemark());
                return;
        }
    }
}
