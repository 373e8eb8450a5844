/*
 * Executes one deferred action chosen by opCode, using target and payload as the objects that
 * action works on. run() switches on opCode, and the case decides what target and payload are cast
 * to. Some cases only pass a result or an error message to a callback, so that delivery can be
 * posted as a plain Runnable. Other cases start Supabase or local-data loads, do a blocking quote
 * download with database writes, or update fragment views and scroll positions. Any opCode without
 * its own case, including values below 0 or above 28, goes to the countdown-day branch.
 */
package app.sync.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.AppItemBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerHomeCategoryBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardNoteItemBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactMessageBean;
import com.quasavik.mylibrary.bean.RelationBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.ActionCallback;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.CloudIntTask;
import com.quasavik.mylibrary.data.CountdownDataStore;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.callbacks.ItemActionHandler;

import app.store.StringUtils;

import com.quasavik.mylibrary.activity.TravelPlanCallback;
import app.travel.async.CloudCallback;
import app.travel.async.CloudTravelRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.storage.CloudWaterCallback;
import app.storage.SyncCallback;
import app.storage.CloudResponseCallback;
import app.storage.WaterSyncCallback;
import app.storage.WaterTempCallback;
import app.storage.WaterTempSyncCallback;

import app.work.ResultListener;

import app.holder.TaskCallback;

import app.search.SearchAppFragment;

import app.sync.CloudRepository;

import app.bill.ui.BillLastMonthFragment;
import app.bill.ui.BillMainFragment;
import app.bill.ui.BillMonthFragment;
import app.bill.ui.BillWeekFragment;
import app.bill.ui.BillTrackModuleListFragment;
import app.bill.ui.RefreshFailureRunnable;
import app.bill.ui.TodayBillFragment;
import app.bill.ui.UiUpdateRunnable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import blogger.BloggerHomeFragment;
import blogger.BloggerMessageFragment;

import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;

import app.data2.AppDataUtils;

import app.contact.ContactMessageFragment;
import app.contact.RelationTabFragment;

import app.network.SupabaseClients;

import app.family.CountdownDayFragment;
import app.family.RefreshRunnable;

import app.data3.AppDatabaseQueries;

import app.net.AppUtils;

import app.localdata.LocalDataUtils;

public final class ActionRunnable implements Runnable {
    public final int opCode;
    public final Object target;
    public final Object payload;

    /**
     * Arguments come in the order target, payload, opCode, which differs from the field order. A
     * caller must pass a payload whose type matches what the chosen case casts to, or run() throws
     * ClassCastException.
     */
    public ActionRunnable(Object target, Object payload, int opCode) {
        this.opCode = opCode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int opCode = this.opCode;
        Object payload = this.payload;
        Object target = this.target;
        // Declared outside the switch because it is a case-level local that only case 27 fills. It
        // stays null when no relation matches.
        RelationBean matchedRelation = null;
        switch (opCode) {
            // Cases 0, 1, 2, 6, 7, 9, 10, 12, 13, 14 and 15 only forward the payload. The error
            // cases (1, 6, 9, 12, 15) cast the payload to String and pass it to onError3.
            case 0:
                ((ActionHandler) target).onSuccess(payload);
                return;
            case 1:
                ((TagCallback) target).onError3((String) payload);
                return;
            case 2:
                ((TagCallback) target).onSuccess(payload);
                return;
            case 3:
                CloudRepository cloudRepository = (CloudRepository) target;
                TravelPlanCallback travelCallback = (TravelPlanCallback) payload;
                cloudRepository.getClass();
                // Travel plans are read locally through AppDataUtils. Any exception is turned into
                // an error callback carrying its message, which may be null.
                try {
                    cloudRepository.postTravelPlanResult(travelCallback, AppDataUtils.loadTravelPlans(cloudRepository.context));
                    return;
                } catch (Exception e) {
                    cloudRepository.dispatchErrorToTravelPlan(travelCallback, e.getMessage());
                    return;
                }
            case 4:
                CloudTravelRepository travelRepository = (CloudTravelRepository) target;
                TravelPlanCallback travelCallback2 = (TravelPlanCallback) payload;
                travelRepository.getClass();
                // The query asks for plans sorted by start_date ascending. The response goes to
                // CloudCallback with mode 7.
                LinkedHashMap travelQuery = new LinkedHashMap();
                travelQuery.put("order", "start_date.asc");
                travelRepository.getApi().getTravelPlan(travelRepository.getApiKey(), travelRepository.getAuthHeader(), travelQuery).enqueue(new CloudCallback(travelRepository, travelCallback2, 7));
                return;
            case 5:
                CloudRepository cloudRepository2 = (CloudRepository) target;
                SyncCallback syncCallback = (SyncCallback) payload;
                // The "eq." prefix is the PostgREST equality filter, so only the current user's
                // goods rows are requested.
                Map goodsQuery = StringUtils.newQueryMap(cloudRepository2);
                goodsQuery.put("user_id", "eq." + cloudRepository2.getUserId());
                // A null or empty access token is reported as a login error and no request is
                // sent.
                if (TextUtils.isEmpty(cloudRepository2.getSession().accessToken)) {
                    cloudRepository2.dispatchErrorToSync(syncCallback, "云端登录状态为空，请重新登录云端账号");
                    return;
                } else {
                    SupabaseClients.create(cloudRepository2.getBaseUrl()).getWaterGoods(cloudRepository2.getApiKey(), cloudRepository2.getAuthHeader(), goodsQuery).enqueue(new CloudResponseCallback(cloudRepository2, syncCallback, 2));
                    return;
                }
            case 6:
                ((SyncCallback) target).onError3((String) payload);
                return;
            case 7:
                ((SyncCallback) target).onSuccess(payload);
                return;
            case 8:
                CloudRepository cloudRepository3 = (CloudRepository) target;
                WaterSyncCallback waterSyncCallback = (WaterSyncCallback) payload;
                // Asks for at most the 100 newest water records, ordered by create_time
                // descending.
                LinkedHashMap recordQuery = cloudRepository3.buildUserQuery();
                recordQuery.put("order", "create_time.desc");
                recordQuery.put("limit", String.valueOf(100));
                cloudRepository3.fetchWaterRecords(recordQuery, new CloudWaterCallback(cloudRepository3, waterSyncCallback, 1));
                return;
            case 9:
                ((WaterSyncCallback) target).onError3((String) payload);
                return;
            case 10:
                ((WaterSyncCallback) target).onSuccess(payload);
                return;
            case 11:
                CloudRepository cloudRepository4 = (CloudRepository) target;
                WaterTempSyncCallback waterTempSyncCallback = (WaterTempSyncCallback) payload;
                // Unlike case 5, this branch sends the request without checking the access token
                // first.
                Map tempQuery = StringUtils.newQueryMap(cloudRepository4);
                tempQuery.put("user_id", "eq." + cloudRepository4.getUserId());
                SupabaseClients.create(cloudRepository4.getBaseUrl()).getWaterTemp(cloudRepository4.getApiKey(), cloudRepository4.getAuthHeader(), tempQuery).enqueue(new WaterTempCallback(cloudRepository4, waterTempSyncCallback, 0));
                return;
            case 12:
                ((WaterTempSyncCallback) target).onError3((String) payload);
                return;
            case 13:
                ((WaterTempSyncCallback) target).onSuccess(payload);
                return;
            case 14:
                ((ResultListener) target).onSuccess(payload);
                return;
            case 15:
                ((ResultListener) target).onError3((String) payload);
                return;
            case 16:
                CardNoteCallbackHub launchAction = (CardNoteCallbackHub) target;
                AppItemBean appItem = (AppItemBean) payload;
                // getLaunchIntentForPackage returns null for a package with no launchable
                // activity. In that case the launch is neither recorded nor started.
                Intent launchIntentForPackage = ((SearchAppFragment) launchAction.target).requireContext().getPackageManager().getLaunchIntentForPackage(appItem.packageName);
                if (launchIntentForPackage != null) {
                    // The launch is recorded before the activity starts, with an empty string as
                    // the last argument.
                    AppDataUtils.recordAppLaunch(((SearchAppFragment) launchAction.target).requireContext(), appItem.packageName, appItem.appName, "");
                    ((SearchAppFragment) launchAction.target).startActivity(launchIntentForPackage);
                    return;
                }
                return;
            case 17:
                BillLastMonthFragment billLastMonthFragment = (BillLastMonthFragment) target;
                int lastMonthMode = BillLastMonthFragment.DEFAULT_MODE;
                ((BillActivity) billLastMonthFragment.requireActivity()).showBill((BillPayBean) payload);
                return;
            case 18:
                BillMainFragment billMainFragment = (BillMainFragment) target;
                int mainIndex = BillMainFragment.DEFAULT_INDEX;
                ((BillActivity) billMainFragment.requireActivity()).showBill((BillPayBean) payload);
                return;
            case 19:
                BillMonthFragment billMonthFragment = (BillMonthFragment) target;
                int monthType = BillMonthFragment.DEFAULT_TYPE;
                ((BillActivity) billMonthFragment.requireActivity()).showBill((BillPayBean) payload);
                return;
            case 20:
                TodayBillFragment todayBillFragment = (TodayBillFragment) target;
                int todayValue = TodayBillFragment.DEFAULT_VALUE;
                ((BillActivity) todayBillFragment.requireActivity()).showBill((BillPayBean) payload);
                return;
            case 21:
                BillTrackModuleListFragment quoteFragment = (BillTrackModuleListFragment) target;
                List codes = (List) payload;
                int quotePeriod = BillTrackModuleListFragment.DEFAULT_PERIOD;
                quoteFragment.getClass();
                try {
                    // The HTTP call below uses execute(), which blocks, so this case must run off
                    // the main thread. The codes are joined with commas: ["a","b"] gives "a,b".
                    String joinedCodes = String.join(",", codes);
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    AppDataUtils.checkNotNullParameter(timeUnit, "unit");
                    // Only the connect timeout is set, to 15 seconds. Read and write timeouts stay
                    // at OkHttp's defaults.
                    clientBuilder.connectTimeout(15L, timeUnit);
                    OkHttpClient client = clientBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    // The base URL comes from the quote.url system property, with a built-in
                    // default used when the property is unset.
                    requestBuilder.url(System.getProperty("quote.url", "https://qt.gtimg.cn/q=") + joinedCodes);
                    Response response = client.newCall(requestBuilder.build()).execute();
                    try {
                        ResponseBody body;
                        // An unsuccessful status or a missing body is reported with
                        // RefreshFailureRunnable mode 0. Exceptions use mode 1 further down.
                        if (!response.isSuccessful() || (body = response.body()) == null) {
                            quoteFragment.requireActivity().runOnUiThread(new RefreshFailureRunnable(quoteFragment, 0));
                        } else {
                            // Quotes are separated by ";" and their fields by "~"
                            String[] quotes = body.string().split(";\\s*");
                            // Used as the date for quotes whose own date cannot be extracted, and
                            // to count quotes dated today.
                            String today = AppUtils.today();
                            int length = quotes.length;
                            int savedCount = 0;
                            int savedTodayCount = 0;
                            for (int index = 0; index < length; index++) {
                                String[] fields = quotes[index].split("~");
                                // A quote needs at least four fields: index 2 is the code and
                                // index 3 the price. For example, "x~y~C1~12.5" saves code C1 at
                                // price 12.5.
                                if (fields.length > 3) {
                                    String code = fields[2];
                                    double price;
                                    try {
                                        price = Double.parseDouble(fields[3]);
                                    } catch (NumberFormatException parseError) {
                                        // A quote whose price does not parse is skipped and not
                                        // counted.
                                        continue;
                                    }
                                    String quoteDate = BillTrackModuleListFragment.extractDate(fields);
                                    if (TextUtils.isEmpty(quoteDate)) {
                                        quoteDate = today;
                                    }
                                    boolean isToday = today.equals(quoteDate);
                                    Context fragmentContext = quoteFragment.requireContext();
                                    // A database helper is opened and closed for each quote, so
                                    // every upsert is a separate write.
                                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(fragmentContext);
                                    long rowId = AppDatabaseQueries.upsertBillTrackDaily(appDatabaseHelper.getWritableDatabase(), code, quoteDate, price, null, 0);
                                    appDatabaseHelper.close();
                                    // Only positive row ids count as saved. Quotes dated today are
                                    // also counted separately.
                                    if (rowId > 0) {
                                        savedCount++;
                                        if (isToday) {
                                            savedTodayCount++;
                                        }
                                    }
                                }
                            }
                            // Both counts are handed to the UI thread through runOnUiThread. The
                            // argument order is today count, fragment, total count.
                            quoteFragment.requireActivity().runOnUiThread(new UiUpdateRunnable(savedTodayCount, quoteFragment, savedCount, 0));
                        }
                    } catch (Throwable error) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                    // On the normal path the response is closed here.
                    response.close();
                    return;
                } catch (Exception requestError) {
                    // Any request, parse or database exception ends in RefreshFailureRunnable mode
                    // 1 on the UI thread.
                    requestError.printStackTrace();
                    quoteFragment.requireActivity().runOnUiThread(new RefreshFailureRunnable(quoteFragment, 1));
                    return;
                }
            case 22:
                BillWeekFragment billWeekFragment = (BillWeekFragment) target;
                int weekTab = BillWeekFragment.DEFAULT_TAB;
                ((BillActivity) billWeekFragment.requireActivity()).showBill((BillPayBean) payload);
                return;
            case 23:
                MultiCallback messageTask = (MultiCallback) target;
                ((BloggerMessageFragment) messageTask.owner).notesList.scrollToPosition(((List) payload).size() - 1);
                return;
            case 24:
                BloggerHomeFragment bloggerHomeFragment = (BloggerHomeFragment) target;
                Context context = (Context) payload;
                int homeValue = BloggerHomeFragment.DEFAULT_VALUE;
                bloggerHomeFragment.getClass();
                ExecutorService executor = BloggerDataStore.executor;
                // Every BloggerDataStore.runSync result may be null, and each null is replaced by
                // an empty collection before use.
                List bloggers = (List) BloggerDataStore.runSync(new ActionCallback(AppDatabaseQueries.getDatabase(context, false), 2));
                if (bloggers == null) {
                    bloggers = new ArrayList();
                }
                List<String> categoryNames = (List) BloggerDataStore.runSync(new CloudIntTask(AppDatabaseQueries.getDatabase(context, false), 5, 0));
                List<String> categories = categoryNames == null ? new ArrayList<>() : categoryNames;
                ArrayList categoryBeans = new ArrayList();
                // A set, so a blogger shown in several categories is queried only once.
                HashSet bloggerNames = new HashSet();
                for (String category : categories) {
                    // Loads each category's bloggers ordered by last_visit_time descending.
                    // Categories with no bloggers add no section.
                    List categoryBloggers = (List) BloggerDataStore.runSync(new ItemActionHandler(AppDatabaseQueries.getDatabase(context, false), category, "last_visit_time DESC", 5, 4));
                    if (categoryBloggers == null) {
                        categoryBloggers = new ArrayList();
                    }
                    if (!categoryBloggers.isEmpty()) {
                        categoryBeans.add(new BloggerHomeCategoryBean(category, categoryBloggers));
                        Iterator bloggerIterator = categoryBloggers.iterator();
                        while (bloggerIterator.hasNext()) {
                            bloggerNames.add(((BloggerBean) bloggerIterator.next()).getName());
                        }
                    }
                }
                // When no category has any blogger, the data is shown at once with null extras and
                // no cloud query.
                if (bloggerNames.isEmpty()) {
                    bloggerHomeFragment.showData(bloggers, categoryBeans, null, null);
                    return;
                }
                Map bloggerExtras = (Map) BloggerDataStore.runSync(new ActionCallback(AppDatabaseQueries.getDatabase(context, false), 5));
                if (bloggerExtras == null) {
                    bloggerExtras = new HashMap();
                }
                ArrayList cardItems = new ArrayList();
                ArrayList nameList = new ArrayList(bloggerNames);
                // Local card notes for the collected names are wrapped as CardNoteItemBean items
                // before the cloud query.
                Iterator noteIterator = LocalDataUtils.getInstance(context).findCardNotes(nameList).iterator();
                while (noteIterator.hasNext()) {
                    cardItems.add(new CardNoteItemBean((CardNoteBean) noteIterator.next()));
                }
                // The cloud lookup is asynchronous, and TaskCallback receives all gathered data.
                // Display for this path therefore finishes in that callback, not here.
                AppDataUtils.getCloudClient(context).queryByNames(new ArrayList(bloggerNames), new TaskCallback(bloggerHomeFragment, cardItems, bloggers, categoryBeans, bloggerExtras, 1, 0));
                return;
            case 25:
                TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) target;
                View view = (View) payload;
                float dragOffset = todayCalendarFragment.lastY;
                // The drop is ignored when the view is gone or an adjustment is in progress.
                if (todayCalendarFragment.binding == null || todayCalendarFragment.adjusting) {
                    return;
                }
                todayCalendarFragment.pendingLongPress = null;
                // Converts pixels to hours. If an hour is 60 px and lastY plus the view top is
                // 150, hourAtTop is 2.5.
                double hourAtTop = (dragOffset + view.getTop()) / AppUtils.dpToPx(todayCalendarFragment.safeContext(), TodayCalendarFragment.hourHeight);
                // Snap to the nearer edge of the first event that contains the dropped hour
                Iterator positionIterator = todayCalendarFragment.getPositions().iterator();
                while (positionIterator.hasNext()) {
                    CalendarWeekBean.PositionBean positionBean = (CalendarWeekBean.PositionBean) positionIterator.next();
                    double hourPosition = positionBean.getHourPosition();
                    double hourEnd = positionBean.getHour() + hourPosition;
                    // Comparisons are strict, so a time exactly on an event edge is not moved. For
                    // an event from 2.0 to 3.0, 2.4 snaps to 2.0 and 2.7 snaps to 3.0.
                    if (hourPosition < hourAtTop && hourEnd > hourAtTop) {
                        hourAtTop = hourAtTop < (hourPosition + hourEnd) / 2.0d ? hourPosition : hourEnd;
                        break;
                    }
                }
                todayCalendarFragment.selectTime(hourAtTop);
                return;
            case 26:
                WeekCalendarFragment weekCalendarFragment = (WeekCalendarFragment) target;
                String calendarTime = (String) payload;
                // Does nothing unless the view is bound, the fragment is attached and scroll
                // saving is on.
                if (weekCalendarFragment.binding == null || !weekCalendarFragment.isAdded() || !weekCalendarFragment.saveScroll) {
                    return;
                }
                int[] preferenceValues = AppPreferences.values;
                // When the stored calendarTime equals the payload, the saved scroll position is
                // restored. Each coordinate defaults to 100 if it was never saved.
                if (PrefsStore.get(weekCalendarFragment.safeContext()).prefs.getString("calendarTime", "").equals(calendarTime)) {
                    NestedScrollView verticalScroll = (NestedScrollView) weekCalendarFragment.binding.subtitleView;
                    int scrollX = PrefsStore.get(weekCalendarFragment.safeContext()).prefs.getInt("calendarScrollX", 100);
                    int scrollY = PrefsStore.get(weekCalendarFragment.safeContext()).prefs.getInt("calendarScrollY", 100);
                    verticalScroll.smoothScrollBy(scrollX - verticalScroll.getScrollX(), scrollY - verticalScroll.getScrollY());
                    ((HorizontalScrollView) weekCalendarFragment.binding.labelTwo).smoothScrollTo(PrefsStore.get(weekCalendarFragment.safeContext()).prefs.getInt("calendarScrollX", 100), PrefsStore.get(weekCalendarFragment.safeContext()).prefs.getInt("calendarScrollY", 100));
                    return;
                }
                // For a new time, the time is stored first and the view then scrolls to the
                // current day and hour.
                PrefsStore.get(weekCalendarFragment.safeContext()).putString("calendarTime", calendarTime);
                Calendar calendar = Calendar.getInstance();
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                // Moves back one hour so the earlier hour stays visible: 14:xx scrolls to hour 13.
                // Hours 0 and 1 are left unchanged.
                if (currentHour > 1) {
                    currentHour--;
                }
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Converts Calendar's Sunday=1 numbering to a Monday-first index: Monday gives 0
                // and Sunday gives 6. Each day column is 92 dp, so Wednesday (4) gives index 2 and
                // 184 dp.
                int dayIndex = dayOfWeek == 1 ? 6 : dayOfWeek - 2;
                int offsetX = AppUtils.dpToPx(weekCalendarFragment.safeContext(), dayIndex * 92);
                int offsetY = AppUtils.dpToPx(weekCalendarFragment.safeContext(), currentHour * WeekCalendarFragment.hourHeight);
                NestedScrollView weekScroll = (NestedScrollView) weekCalendarFragment.binding.subtitleView;
                weekScroll.smoothScrollBy(offsetX - weekScroll.getScrollX(), offsetY - weekScroll.getScrollY());
                ((HorizontalScrollView) weekCalendarFragment.binding.labelTwo).smoothScrollTo(offsetX, offsetY);
                return;
            case 27:
                RelationTabFragment relationTabFragment = (RelationTabFragment) target;
                ContactBean contactBean = (ContactBean) payload;
                int relationValue = RelationTabFragment.defaultValue;
                // A detached fragment gets no update.
                if (relationTabFragment.getContext() == null || !relationTabFragment.isAdded()) {
                    return;
                }
                String id = contactBean.getId();
                String targetId = contactBean.getId();
                // Looks for the first relation of the fragment's contact whose contactId equals
                // the payload contact's id. A null contactId is compared as an empty string.
                if (relationTabFragment.getContext() != null && relationTabFragment.contact != null) {
                    Iterator relationIterator = AppDataUtils.getRelations(relationTabFragment.getContext(), relationTabFragment.contact.getId()).iterator();
                    while (relationIterator.hasNext()) {
                        RelationBean relation = (RelationBean) relationIterator.next();
                        String relatedId = relation.contactId;
                        if (relatedId == null) {
                            relatedId = "";
                        }
                        if (targetId.equals(relatedId)) {
                            matchedRelation = relation;
                            break;
                        }
                    }
                }
                relationTabFragment.showRelation(id, matchedRelation);
                return;
            case 28:
                ContactMessageFragment contactMessageFragment = (ContactMessageFragment) target;
                List messages = (List) payload;
                if (!contactMessageFragment.contact.getName().isEmpty()) {
                    Iterator todoIterator = LocalDataUtils.findTodosByKeyword(contactMessageFragment.getContext(), "@" + contactMessageFragment.contact.getName() + " ").iterator();
                    while (todoIterator.hasNext()) {
                        TodoDayBean todoDayBean = (TodoDayBean) todoIterator.next();
                        messages.add(new ContactMessageBean(todoDayBean.getName(), todoDayBean.getCreateTime(), 1, 10003, todoDayBean));
                    }
                }
                if (!contactMessageFragment.contact.getName().isEmpty()) {
                    // Matching bills are also stored on the fragment, replacing any previous list.
                    contactMessageFragment.bills = LocalDataUtils.findBillsByKeyword(contactMessageFragment.getContext(), "@" + contactMessageFragment.contact.getName() + " ");
                    Iterator billIterator = contactMessageFragment.bills.iterator();
                    while (billIterator.hasNext()) {
                        BillPayBean billPayBean = (BillPayBean) billIterator.next();
                        // Type "2" gets its own label and the first view-type argument 0.
                        // Otherwise type "0" is labelled as expense and any other type as income.
                        if (billPayBean.getType().equals("2")) {
                            messages.add(new ContactMessageBean("[来往 " + billPayBean.getPrice() + "] " + billPayBean.getRemark(), billPayBean.getDate(), 0, 10002, billPayBean));
                        } else {
                            StringBuilder pricePrefix = new StringBuilder("[");
                            pricePrefix.append(billPayBean.getType().equals("0") ? "支出 " : "收入 ");
                            pricePrefix.append(billPayBean.getPrice());
                            pricePrefix.append("] ");
                            messages.add(new ContactMessageBean(StringUtils.newBuilder(pricePrefix.toString()) + billPayBean.getMyClass() + "-" + billPayBean.getSubclass() + " | " + billPayBean.getRemark(), billPayBean.getDate(), 1, 10002, billPayBean));
                        }
                    }
                }
                Collections.sort(messages, new r.IndexedComparator(contactMessageFragment, 9));
                // If the view binding is gone, the list is built but not shown. A non-empty list
                // is scrolled to its last item.
                if (contactMessageFragment.binding != null) {
                    contactMessageFragment.adapter.setList(messages);
                    if (!messages.isEmpty()) {
                        ((RecyclerView) contactMessageFragment.binding.k).scrollToPosition(messages.size() - 1);
                        return;
                    }
                    return;
                }
                return;
            default:
                CountdownDayFragment countdownDayFragment = (CountdownDayFragment) target;
                String dayKey = (String) payload;
                int countdownFlags = CountdownDayFragment.NO_FLAGS;
                // The refresh is posted to the root view's queue and is not run inline. The day
                // key is saved only while the fragment still has a context.
                countdownDayFragment.rootView.post(new RefreshRunnable(countdownDayFragment, 0));
                if (countdownDayFragment.getContext() != null) {
                    CountdownDataStore.saveDay(countdownDayFragment.getContext(), dayKey);
                    return;
                }
                return;
        }
    }
}
