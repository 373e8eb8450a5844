/*
 * Renders the home page of one travel plan: its name, date range and status, the event cards for
 * the current day, one fan card each for three item types, the next transport ticket, and four
 * entry rows (contacts, notes, photos, links), each shown both inline and in a floating copy.
 * onCreateView builds the binding from the layout. onViewCreated then reads the plan from the
 * arguments, wires up clicks and the pager, computes the trip dates and starts the repository
 * requests. Those requests report back through callback objects that hold this fragment. The
 * shared fields planInfos, events, dayPlaces, dayCount, currentDay and startDate feed every
 * binder, so computeTripDates must run before updateDateText, currentDayIndex or refreshTodayViews
 * are used. An EventBus subscription lives from onViewCreated to onDestroyView and reloads data on
 * the "refreshInfo" and "refreshEvent" tokens. processUploads and uploadNext walk the image paths
 * one by one, asynchronously, and finish with a summary toast.
 */
package travel.plan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.TravelEventAdapter;
import app.travel.async.TravelRepository;
import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts;
import counter.AnimationOptions;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.family.DispatchTask;
import app.holder.ActivitySmsCodeBinding;
import app.holder.ItemCardBinding;
import app.holder.MultiTaskCallback;
import app.holder.TaggedCallback;
import app.localdata.LocalDataUtils;
import model.TokenHolder;
import app.net.AppUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.store.StringUtils;
import app.trackselection.LayoutChangeListener;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FragmentRefreshTask;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanQuickAddActivity;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TravelEventDetailPop;
import com.quasavik.mylibrary.pop.TravelPlanBottomPop;
import com.quasavik.mylibrary.pop.TravelPlanDetailMoreBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import com.quasavik.mylibrary.widget.TicketCardView;
import com.quasavik.mylibrary.widget.TravelPlanFanView;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 旅游计划首页。
 */
public class TravelPlanHomeFragment extends Fragment {

    // ── 常量、UI 引用与运行时状态 ──

    public static final int BASE_FLAG = 0;


    /**
     * Set only in onCreateView, and only after every required view has been found; methods
     * reachable from callbacks check it for null before touching views.
     */
    public ActivitySmsCodeBinding binding;

    /**
     * Read from the "bean" argument in onViewCreated and may be null; when it is, the date, entry
     * and load steps there are skipped and the title stays empty.
     */
    public TravelPlanBean plan;
    /**
     * Built in onViewCreated from the application context; loadInfoAndEvents and onMessageEvent
     * send their plan-keyed requests through it.
     */
    public TravelRepository repository;

    /**
     * Created in onViewCreated; refreshTodayViews replaces its event list with the current day's
     * filtered, sorted events and hands it the shared planInfos list.
     */
    public TravelEventAdapter todayAdapter;

    /**
     * Read by the fan cards, the photo and link entries, findInfoFor and the ticket selection;
     * every reader checks for null before iterating.
     */
    public List<TravelPlanInfoBean> planInfos = new ArrayList<>();
    public List<TravelEventBean> events = new ArrayList<>();

    /**
     * 多地点映射：dayIndex -> List<placeName>
     */
    public final HashMap<Integer, List<String>> dayPlaces = new HashMap<>();
    /**
     * Inclusive number of trip days. It stays at 3 until computeTripDates parses both dates, and
     * keeps its old value when parsing fails.
     */
    public int dayCount = 3;
    /**
     * 1-based day of the trip that today falls on, or -1 when today is before the start or after
     * the last day. Only computeTripDates writes it.
     */
    public int currentDay = -1;
    /**
     * True when the start and end dates fall in different calendar years; formatDate then puts the
     * year in front of each date.
     */
    public boolean crossYear = false;
    /**
     * Midnight of the start date in the default time zone, or null when the start date fails to
     * parse; updateDateText shows no countdown or range while it is null.
     */
    public Date startDate;

    /**
     * Cleared by processUploads once the last item has been handled.
     */
    public boolean refreshing = false;
    /**
     * Same view as binding.tvPlanName; updateScrollHeader compares the scroll offset with its
     * bottom edge.
     */
    public TextView titleView;
    /**
     * Each entry kind has two views, and both are bound with the same data; scrollEntryHeader is
     * the row whose top edge decides when the floating binding.scrollEntry appears.
     */
    public View articleHeader, contactHeader, photoHeader, linkHeader, scrollEntryHeader;
    public View articleEntry, contactEntry, photoEntry, linkEntry;

    /**
     * True when at least one of contacts, notes, photos or links exists; updateScrollHeader shows
     * the floating entry row only while it is true.
     */
    public boolean hasEntries;
    /**
     * The ticket parsed from the event currently shown on the ticket card, or null when the card
     * is hidden.
     */
    public TravelItem currentTicket;
    /**
     * Reset to false every time the ticket card is bound.
     */
    public boolean ticketDirty;
    /**
     * The page gap in pixels (16dp), set in onViewCreated and shared by the MarginPageTransformer
     * and applyPageTransform.
     */
    public int pageMargin;
    /**
     * refreshTodayViews posts the jump-to-today task only while this is false.
     */
    public boolean scrolledToToday = false; // 是否已自动定位到今天
    /**
     * Handler bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Activity-result launchers have to be registered before the fragment is created, which is why
     * they are field initializers. Each one routes its result to a TravelPlanCallbacks holding
     * this fragment and a selector (0, 1 or 2).
     */
    public final ActivityResultLauncher imagePickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TravelPlanCallbacks(this, 0)
    );
    /**
     * Uses the start-for-result contract, so launching it takes an Intent and the selector-1
     * callback receives the ActivityResult.
     */
    public final ActivityResultLauncher documentPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TravelPlanCallbacks(this, 1));

    /**
     * Uses the RequestPermission contract: launching it takes a permission name, and the
     * selector-2 callback receives whether the permission was granted.
     */
    public final ActivityResultLauncher multiPickLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new TravelPlanCallbacks(this, 2));
    /** The names the more menu reads them by: the notification permission and the settings screen. */
    public final ActivityResultLauncher permissionLauncher = multiPickLauncher;
    /**
     * An alias, not a second registration: a launch through settingsLauncher and one through
     * documentPickLauncher reach the same selector-1 callback.
     */
    public final ActivityResultLauncher settingsLauncher = documentPickLauncher;


    /**
     * 把 "HH:mm" 转为当天的分钟数，无法解析时返回 -1。
     */
    public static int parseTimeToMinutes(String time) {
        // Only the first two colon-separated parts are used, and no range is checked. For example,
        // "08:30" gives 510, "08:30:15" also gives 510, "25:99" gives 1599, "8" gives -1 and
        // "ab:cd" gives -1 through the caught NumberFormatException.
        if (TextUtils.isEmpty(time)) return -1;
        try {
            String[] parts = time.split(":");
            if (parts.length < 2) return -1;
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 按时间先后比较，无法解析的时间排在后面。
     */
    public static int compareTimes(String first, String second) {
        // For example, ("09:00", "") compares 540 with -1 and returns -1, so the timed item sorts
        // first; two unparseable times compare equal, which keeps their relative order in a stable
        // sort.
        int firstMinutes = parseTimeToMinutes(first);
        int secondMinutes = parseTimeToMinutes(second);
        if (firstMinutes < 0 && secondMinutes < 0) return 0;
        if (firstMinutes < 0) return 1;
        if (secondMinutes < 0) return -1;
        return Integer.compare(firstMinutes, secondMinutes);
    }


    /**
     * 本地图片路径取最后一段文件名，网络和 android:// 路径原样返回。
     */
    public static String getFileName(String path) {
        // For example, "img/a.jpg" gives "a.jpg", "dir/" is returned whole because the slash is
        // its last character, and "a.jpg" without a slash is returned unchanged. A null path
        // throws on startsWith.
        if (path.startsWith("http") || path.startsWith("android://")) return path;
        int lastSlash = path.lastIndexOf('/');
        if (lastSlash != -1 && lastSlash < path.length() - 1) return path.substring(lastSlash + 1);
        return path;
    }

    public final String resolveImagePath(String path) {
        if (path.startsWith("http") || path.startsWith("android://") || path.startsWith("/"))
            return path;
        return AppDataUtils.getFileInFilesDir(requireContext(), getFileName(path)).getAbsolutePath();
    }

    /**
     * Only acts when hosted by TravelPlanDetailActivity. It jumps that activity's pager to page 2
     * without animation, then posts the refresh task with the tab so it runs after the page switch
     * instead of before it.
     */
    public final void openTab(int tab) {
        if (requireActivity() instanceof TravelPlanDetailActivity) {
            TravelPlanDetailActivity activity = (TravelPlanDetailActivity) requireActivity();
            ((ViewPager2) activity.binding.viewR).setCurrentItem(2, false);
            ((ViewPager2) activity.binding.viewR).post(new FragmentRefreshTask(activity, tab, 0));
        }
    }

    /**
     * 重新加载计划信息与事件。
     */
    public final void loadInfoAndEvents() {
        // Starts two repository requests keyed by the plan id and returns at once. Any change to
        // planInfos, events or the views happens later, in the callbacks built here. Requires plan
        // and repository to be set, which onViewCreated guarantees before calling.
        repository.removeInfos(new EventClearCallback(this, 2), plan.getId());
        repository.deleteDayPlaces(new PlanDataCallback(this, 4), plan.getId());
    }

    /**
     * Returns currentDay while the trip is in progress. Otherwise it returns 1, or 2 when today is
     * past the end date and the trip has more than two days. Example: an ended 5-day trip gives 2,
     * an ended 2-day trip gives 1, a trip not yet started gives 1, and an unparseable end date
     * gives 1.
     */
    public final int currentDayIndex() {
        if (currentDay > 0) return currentDay;
        int i = 1;
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd").parse(plan.getEndDate());
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Both sides are midnights, so "after" is strictly later than the end date. On the end
            // date itself the condition is false, but computeTripDates has normally set currentDay
            // for that day already.
            if (end != null && today.getTime().after(end)) {
                i = dayCount > 2 ? 2 : 1;
            }
        } catch (ParseException ignored) {
        }
        return i;
    }

    /**
     * Static, taking the fragment. It rebuilds four parts in order: the fan row, the current day's
     * event pager, the ticket card, and the timeline page's list. Each part checks the binding on
     * its own because the fragment may lose its view between posted calls.
     */
    public static void refreshTodayViews(TravelPlanHomeFragment obj) {
        ActivitySmsCodeBinding activitySmsCodeBinding = obj.binding;
        if (activitySmsCodeBinding != null) {
            // The |= operator does not short-circuit, so all three cards are bound even after one
            // turns out visible; the row is hidden only when all three are empty.
            boolean visible = obj.bindFanCard(1, activitySmsCodeBinding.root.findViewById(R.id.item_fan_scenic), "景点");
            visible |= obj.bindFanCard(0, obj.binding.root.findViewById(R.id.item_fan_restaurant), "餐厅");
            visible |= obj.bindFanCard(2, obj.binding.root.findViewById(R.id.item_fan_hotel), "酒店");
            obj.binding.llFanRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (obj.binding != null) {
            // Keeps events on the chosen day that are not pending and that have an info id or a
            // name; pending or nameless entries never become cards.
            final int iCurrentDayIndex = obj.currentDayIndex();
            final ArrayList<TravelEventBean> arrayList = new ArrayList<>();
            if (obj.events != null) {
                for (TravelEventBean travelEventItem : obj.events) {
                    if (travelEventItem.getDay() == iCurrentDayIndex && !travelEventItem.isPending() && (!TextUtils.isEmpty(travelEventItem.getInfoId()) || !TextUtils.isEmpty(travelEventItem.getName())))
                        arrayList.add(travelEventItem);
                }
            }

            // The copy is sorted, so the shared events list keeps its order.
            arrayList.sort(new EventComparator(obj, 2));
            if (obj.binding != null && obj.todayAdapter != null) {
                ViewPager2 pager = obj.binding.pagerTodayEvents;
                if (arrayList.isEmpty()) {
                    pager.setVisibility(View.GONE);
                } else {
                    // 按卡片宽度设置 ViewPager2 高度
                    int pagerWidth = pager.getWidth();
                    if (pagerWidth <= 0) pagerWidth = obj.getResources().getDisplayMetrics().widthPixels;
                    RecyclerView rv = (RecyclerView) pager.getChildAt(0);
                    int cardWidth = pagerWidth - rv.getPaddingLeft() - rv.getPaddingRight();
                    if (cardWidth > 0) {
                        int targetHeight = (int) (cardWidth * 3f / 2f); // 2:3 宽高比
                        ViewGroup.LayoutParams lp = pager.getLayoutParams();
                        // The layout params are set only when the height changes, so repeated
                        // refreshes with the same width do not request a new layout.
                        if (lp.height != targetHeight) {
                            lp.height = targetHeight;
                            pager.setLayoutParams(lp);
                        }
                    }
                    TravelEventAdapter travelEventAdapter = obj.todayAdapter;
                    // The adapter receives the shared planInfos reference, but a copy of the
                    // filtered events, so later changes to events do not reach it until the next
                    // refresh.
                    travelEventAdapter.planInfos = obj.planInfos;
                    travelEventAdapter.events.clear();
                    travelEventAdapter.events.addAll(arrayList);
                    travelEventAdapter.notifyDataSetChanged();
                    pager.setVisibility(View.VISIBLE);
                    // Posted so it runs after the pager has laid out the new items; the jump task
                    // below is posted only once per fragment, while the trip is in progress and
                    // the flag is still false.
                    pager.post(new TravelPlanTaskRunnable(obj, 1));
                    if (obj.currentDay > 0 && !obj.scrolledToToday)
                        pager.post(new DispatchTask(obj, arrayList, 18));
                }
            }
        }
        if (obj.binding != null && obj.getContext() != null) {
            // Candidates are events whose remark, or the linked info's remark when the preference
            // allows it (see getEventRemark), parses as a TravelItem.
            final ArrayList<TravelEventBean> arrayList2 = new ArrayList<>();
            if (obj.events != null) {
                for (TravelEventBean travelEventItem2 : obj.events) {
                    String remark = obj.getEventRemark(travelEventItem2);
                    if (TravelItem.parseTravelItem(remark) != null)
                        arrayList2.add(travelEventItem2);
                }
            }
            TravelEventBean travelEventItem3 = null;
            if (!arrayList2.isEmpty()) {
                // After sorting, the first ticket whose end time, or start time when the end is
                // missing, is now or later is chosen. If every ticket has passed, the first one is
                // chosen. Example: tickets ending at 09:00 and 18:00 with the clock at 12:00
                // select the second. A ticket with neither time set is skipped by the loop.
                arrayList2.sort(new EventComparator(obj, 0));
                long millis = System.currentTimeMillis();
                // 取第一张尚未过时的票，全部过时则取第一张
                Iterator<TravelEventBean> it = arrayList2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        travelEventItem3 = arrayList2.get(0);
                        break;
                    }
                    TravelEventBean travelEventItem4 = it.next();
                    TravelItem travelItem3 = TravelItem.parseTravelItem(obj.getEventRemark(travelEventItem4));
                    Long lTimestamp = travelItem3.endTime;
                    if (lTimestamp == null) {
                        lTimestamp = travelItem3.startTime;
                    }
                    if (lTimestamp != null && lTimestamp >= millis) {
                        travelEventItem3 = travelEventItem4;
                        break;
                    }
                }
            }
            // With no ticket, the card is hidden and currentTicket cleared, so readers of
            // currentTicket see null exactly when the card is gone.
            TicketCardView ticketCardView = (TicketCardView) obj.binding.itemTicketBinding.cardView;
            if (travelEventItem3 == null) {
                ticketCardView.setVisibility(View.GONE);
                obj.currentTicket = null;
            } else {
                TravelItem travelItemParseTravelItem = TravelItem.parseTravelItem(obj.getEventRemark(travelEventItem3));
                ticketCardView.setVisibility(View.VISIBLE);
                AppDataUtils.bindTicketCard(ticketCardView, travelItemParseTravelItem, travelEventItem3.getName());
                obj.currentTicket = travelItemParseTravelItem;
                // The flag is reset once the card shows this ticket; the last call binds with
                // false as its third argument.
                obj.ticketDirty = false;
                AppDataUtils.updateTicketDateVisibility(ticketCardView, travelItemParseTravelItem, false);
            }
        }
        // FragmentStateAdapter tags its fragments "f" followed by the item id, so "f1" is the page
        // for item 1. The timeline list is refreshed only when that page exists and is a
        // TravelTimelineFragment.
        if (obj.getActivity() instanceof TravelPlanDetailActivity) {
            Fragment timeline = ((TravelPlanDetailActivity) obj.getActivity()).getSupportFragmentManager().findFragmentByTag("f1");
            if (timeline instanceof TravelTimelineFragment) {
                ((TravelTimelineFragment) timeline).updateEnlargeList();
            }
        }
    }

    /**
     * 景点/餐厅/酒店卡片：从信息卡或事件里各取一张图，最多三张。
     *
     * @param type 0=餐厅，1=景点，2=酒店
     */
    public final boolean bindFanCard(int type, View view, String title) {
        // A missing card view counts as empty, so it never makes the fan row visible.
        if (view == null) {
            return false;
        }

        // paths begins as the list returned by the helper that sets the card label. From here it
        // collects distinct image paths, in the order they are found.
        ArrayList paths = UiHelper.setTextReturnEmptyList((TextView) view.findViewById(R.id.tv_label), title);
        collect:
        {
            if (planInfos != null) {
                for (TravelPlanInfoBean info : planInfos) {
                    // At most one image per info is taken (its first non-empty path not already
                    // used), so three images come from three different infos when enough exist.
                    if (info.getType() == type) {
                        for (String img : info.getImages()) {
                            if (!TextUtils.isEmpty(img) && !paths.contains(img)) {
                                paths.add(img);
                                break;
                            }
                        }
                        if (paths.size() >= 3) break collect;
                    }
                }
            }

            if (events != null) {
                // Events are copied before sorting, so the shared list keeps its order.
                List<TravelEventBean> sorted = new ArrayList<>(events);
                sorted.sort(new EventComparator(this, 1));
                for (TravelEventBean event : sorted) {
                    if (event.getType() == type
                            && !event.isPending()
                            && (!TextUtils.isEmpty(event.getInfoId())
                            || !TextUtils.isEmpty(event.getName()))) {
                        for (String img : event.getImages()) {
                            if (!TextUtils.isEmpty(img) && !paths.contains(img)) {
                                paths.add(img);
                                break;
                            }
                        }
                        // Each event also adds at most one image. Example: two infos give two
                        // images, the first qualifying event gives the third, and the loop stops.
                        if (paths.size() >= 3) break;
                    }
                }
            }
        }

        // An empty card is hidden and reports false; the caller then hides the whole row when all
        // three cards are empty.
        if (paths.isEmpty()) {
            view.setVisibility(View.GONE);
            return false;
        } else {
            view.setVisibility(View.VISIBLE);
            // 将图片路径解析为实际路径
            ArrayList<String> resolved = new ArrayList<>(paths.size());
            for (String path : (ArrayList<String>) paths) {
                resolved.add(resolveImagePath(path));
            }
            TravelPlanFanView fanView = view.findViewById(R.id.fan_view);
            fanView.setImagePaths(resolved);
            return true;
        }
    }

    public final void bindContactEntry(View itemView, ArrayList<ContactBean> list) {
        if (itemView == null) return;

        if (list.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        ImageView avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        TextView namePlace = (TextView) itemView.findViewById(R.id.tv_name);
        itemView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        avatar.setVisibility(View.VISIBLE);

        ContactBean contact = list.get(0);
        if (contact.getPhoto().startsWith("android://")) {
            com.bumptech.glide.request.RequestOptions opt = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
            com.bumptech.glide.Glide
                    .with(this)
                    .load(AppDataUtils.getFileInFilesDir(getContext(), contact.getPhoto().substring(10)).getAbsolutePath())
                    .apply(opt)
                    .into(avatar);
        } else {
            avatar.setImageResource(R.mipmap.bg_default_avatar);
        }
        // Example: a first contact named "Li" in a list of 3 shows "Li等3个"; a single contact shows
        // just the shortened name.
        String name = shortenName(contact.getName());
        namePlace.setText(list.size() > 1
                ? new StringBuilder(name).append("等").append(list.size()).append("个").toString() : name);
    }

    /**
     * 截断过长的联系人名字，避免 item 撑宽破坏布局。
     */
    public static String shortenName(String name) {
        // Names longer than 10 characters become their first 9 characters plus "...". An
        // 11-character name turns into 12 characters; a name of exactly 10 is kept.
        if (name == null) return "";
        if (name.length() > 10) return name.substring(0, 9) + "...";
        return name;
    }

    /**
     * 备忘入口：显示数量与第一条备忘的名称。
     */
    public final void bindNoteEntry(View entryView, List<Long> noteIds) {
        // Shows the number of note ids and hides the avatar. The note name is not set here: it
        // arrives through the callback, which is given the name view.
        if (entryView == null) return;

        if (noteIds.isEmpty()) {
            entryView.setVisibility(View.GONE);
            return;
        }

        entryView.setVisibility(View.VISIBLE);
        TextView tvCount = (TextView) entryView.findViewById(R.id.tv_count);
        TextView tvName = (TextView) entryView.findViewById(R.id.tv_name);
        entryView.findViewById(R.id.iv_avatar).setVisibility(View.GONE);

        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(String.valueOf(noteIds.size()));

        // Only the first id is sent to the note repository, and the callback holds tvName, so the
        // name shown belongs to the first note in the list.
        AppDataUtils.createNoteRepository(getContext()).deleteNote(noteIds.get(0), new MultiCallback(this, tvName, 3));
    }


    /**
     * The label reads "照片 N 张" with the total count, and the avatar is the first image, resolved
     * through resolveImagePath and circle-cropped.
     */
    public final void bindPhotoEntry(View itemView, ArrayList<String> images) {
        if (itemView == null) return;

        if (images.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        ImageView avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        itemView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.tv_name)).setText("照片 " + images.size() + " 张");
        avatar.setVisibility(View.VISIBLE);

        com.bumptech.glide.Glide
                .with(this)
                .load(resolveImagePath(images.get(0)))
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(avatar);
    }

    /**
     * Static because it only needs the view and a count; a count of 0 or less hides the entry.
     */
    public static void bindLinkEntry(View itemView, int linkCount) {
        if (itemView == null) return;

        if (linkCount <= 0) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);

        itemView.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(String.valueOf(linkCount));
        ((TextView) itemView.findViewById(R.id.tv_name)).setText("链接");
    }

    /**
     * 刷新联系人与备忘入口。
     */
    public final void refreshEntryState() {
        // Binds contacts and notes into both their views. Photos and links are only counted here
        // toward hasEntries; refreshEntries binds those two kinds.
        if (binding == null || plan == null || getContext() == null) {
            return;
        }

        ArrayList<ContactBean> contacts = getContacts();
        bindContactEntry(contactEntry, contacts);
        bindContactEntry(contactHeader, contacts);

        List<Long> noteIds = plan.getPersonalNoteIdList();
        bindNoteEntry(articleEntry, noteIds);
        bindNoteEntry(articleHeader, noteIds);

        // Example: no contacts, no notes and no images but one link still gives true, so the
        // header row stays visible.
        hasEntries = !(contacts.isEmpty() && noteIds.isEmpty() && collectImages().isEmpty() && countLinks() <= 0);
        scrollEntryHeader.setVisibility(hasEntries ? View.VISIBLE : View.GONE);
        updateScrollHeader();
    }

    /**
     * The plan stores contact ids as one comma-joined string: "a,b" is looked up as ["a", "b"]. An
     * empty string, a missing plan or a detached fragment yields a new empty list without a
     * lookup.
     */
    public final ArrayList<ContactBean> getContacts() {
        ArrayList<ContactBean> contacts;
        if (plan == null || getContext() == null || TextUtils.isEmpty(plan.getContactId())) {
            contacts = new ArrayList<>();
        } else {
            contacts = AppDataUtils.findContactsByIds(getContext(), Arrays.asList(plan.getContactId().split(",")));
        }
        return contacts;
    }

    /**
     * Images from infos come first, then images from events; duplicates and empty paths are
     * dropped, and each path keeps the position where it first appeared.
     */
    public final ArrayList<String> collectImages() {
        ArrayList<String> images = new ArrayList<>();
        if (planInfos != null) {
            for (TravelPlanInfoBean info : planInfos) {
                for (String img : info.getImages()) {
                    if (!TextUtils.isEmpty(img) && !images.contains(img)) images.add(img);
                }
            }
        }
        if (events != null) {
            for (TravelEventBean event : events) {
                for (String img : event.getImages()) {
                    if (!TextUtils.isEmpty(img) && !images.contains(img)) images.add(img);
                }
            }
        }
        return images;
    }


    /**
     * Counts infos with a non-empty link; events are not counted.
     */
    public final int countLinks() {
        int linkCount = 0;
        if (planInfos != null) {
            for (TravelPlanInfoBean info : planInfos) {
                if (!TextUtils.isEmpty(info.getLink())) {
                    linkCount++;
                }
            }
        }
        return linkCount;
    }


    /**
     * The first requireActivity() only checks that the fragment is attached and throws otherwise.
     * The popup closes on an outside touch, is destroyed on dismiss, and shows a shadow; its three
     * actions report to callbacks holding this fragment.
     */
    public final void showPlanMenu() {
        requireActivity();
        XPopup.Builder popupBuilder = new XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        PopupInfo options = popupBuilder.popupInfo;
        options.isDismissOnTouchOutside = enabled;
        options.isDestroyOnDismiss = true;
        options.hasShadowBg = enabled;
        FragmentActivity activity = requireActivity();
        EventClearCallback planCallback = new EventClearCallback(this, 1);
        ClearDataCallback clearCallback = new ClearDataCallback(this);
        PlanDataCallback actionCallback = new PlanDataCallback(this, 2);
        BasePopupView pop = new TravelPlanBottomPop(activity, planCallback, clearCallback, actionCallback);
        pop.popupInfo = options;
        pop.show();
    }

    /**
     * The upload-all option is shown according to whether the stored cloud config passes
     * isTravelPlanComplete. This popup keeps the builder's default options, unlike the plan menu,
     * which sets its own.
     */
    public static void showMoreMenu(TravelPlanHomeFragment fragment, int itineraryCount, int infoCount, int eventCount) {
        boolean uploadAllVisible = AppDataUtils.isTravelPlanComplete(AppPreferences.getCloudR2Config(fragment.requireContext()));
        FragmentActivity activity = fragment.requireActivity();
        EventClearCallback callback = new EventClearCallback(fragment, 3);
        TravelPlanDetailMoreBottomPop pop = new TravelPlanDetailMoreBottomPop(activity);
        pop.placeCount = itineraryCount;
        pop.infoCount = infoCount;
        pop.eventCount = eventCount;
        pop.uploadAllVisible = uploadAllVisible;
        pop.callback = callback;
        fragment.requireActivity();
        pop.popupInfo = new XPopup.Builder().popupInfo;
        pop.show();
    }


    /**
     * Processes the items one at a time: each item is handled and the next index is started from
     * its result handler, so only one item is in flight. Past the last index, it clears
     * refreshing, posts "refreshAll" and shows a summary toast.
     */
    public final void processUploads(int index, AnimationOptions result, ObjectStorageClient config, List<HandlerEntry> items) {
        if (index >= items.size()) {
            refreshing = false;
            EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
            // Example: 2 uploaded, 1 updated, 1 failed and 0 errors give "图片处理完成，新上传 2 张，更新 1 条，失败
            // 1 项". Updates alone do not meet this condition and produce the "nothing to upload"
            // toast.
            if (result.uploaded > 0 || result.failed > 0 || result.errors > 0) {
                StringBuilder msg = new StringBuilder("图片处理完成");
                if (result.uploaded > 0) msg.append("，新上传 ").append(result.uploaded).append(" 张");
                if (result.updated > 0) msg.append("，更新 ").append(result.updated).append(" 条");
                if (result.failed > 0 || result.errors > 0)
                    msg.append("，失败 ").append(result.failed + result.errors).append(" 项");
                AppDataUtils.showLongToast(requireContext(), msg.toString());
            } else {
                AppDataUtils.showLongToast(requireContext(), "没有可上传的本地图片");
            }
            return;
        }
        // Each item's text is a comma-joined list of image paths; the handler receives the rebuilt
        // text together with a flag telling whether it changed.
        HandlerEntry entry = items.get(index);
        String original = entry.text;
        ItemResultDispatcher handler = new ItemResultDispatcher(this, items, index, result, config, entry);
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(original)) {
            for (String p : original.split(",")) {
                if (!TextUtils.isEmpty(p)) paths.add(p);
            }
        }
        // With no paths (empty text, or only empty segments), the original text goes to the
        // handler at once, marked unchanged.
        if (paths.isEmpty()) {
            handler.dispatch(new LabeledFlag(original, false));
            return;
        }
        // The dispatcher carries the item's handler and its original text; uploadNext reads them
        // back through target and payload, so its casts depend on it being built exactly this way.
        ActionDispatcher cb = new ActionDispatcher(handler, original, 25);
        uploadNext(paths, 0, new ArrayList<>(), result, config, cb);
    }

    /**
     * Walks the paths by index. Empty paths are dropped, http paths are kept as they are, and
     * unusable local paths are kept and counted as failed. A usable file is handed to
     * processImageFile, whose callback receives all the state it needs to continue at the next
     * index.
     */
    public final void uploadNext(List<String> paths, int i, List<String> collected, AnimationOptions result, ObjectStorageClient config, ActionDispatcher callback) {
        if (i >= paths.size()) {
            // After the last path, the collected paths are joined again. Example: "a.jpg" plus an
            // http path, where a.jpg is missing, collects both unchanged, so the joined text
            // equals the original and the change flag is false.
            String newField = TextUtils.join(",", collected);
            ItemResultDispatcher handler = (ItemResultDispatcher) callback.target;
            String original = (String) callback.payload;
            handler.dispatch(new LabeledFlag(newField, !TextUtils.equals(original, newField)));
            return;
        }
        String path = paths.get(i);
        if (TextUtils.isEmpty(path)) {
            uploadNext(paths, i + 1, collected, result, config, callback);
            return;
        }
        if (path.startsWith("http")) {
            collected.add(path);
            uploadNext(paths, i + 1, collected, result, config, callback);
            return;
        }
        String fn = AppDataUtils.toFileName(path);
        File file = AppDataUtils.resolveLocalFile(requireContext(), path);
        // A missing file, or a path without a derivable file name, keeps its path in the rebuilt
        // text, so nothing is lost from the field; only the failed counter grows.
        if (file == null || !file.exists() || TextUtils.isEmpty(fn)) {
            collected.add(path);
            result.failed++;
            uploadNext(paths, i + 1, collected, result, config, callback);
            return;
        }
        AppDataUtils.processImageFile(requireContext(), config, file, fn, new ImportTaskCallback(this, collected, result, paths, i, config, callback, path));
    }


    /**
     * Returns a non-empty result only when the plan has several places enabled. Example: plan
     * places [A, B] with day 2 mapped to [B, C] returns [B]: names the plan no longer lists are
     * dropped.
     */
    public final ArrayList<String> getPlaceNames(int day) {
        if (plan != null && plan.isMultiPlaceEnabled()) {
            List<String> placeNames = plan.getPlaceNameList();
            if (placeNames.isEmpty()) return new ArrayList<>();
            List<String> places = dayPlaces.get(day);
            if (places == null || places.isEmpty()) return new ArrayList<>();
            ArrayList<String> result = new ArrayList<>();
            for (String place : places) {
                if (!TextUtils.isEmpty(place) && placeNames.contains(place)) result.add(place);
            }
            return result;
        }
        return new ArrayList<>();
    }

    // ── 日期计算 ──

    /**
     * 计算开始日期、总天数、是否跨年以及今天是旅程的第几天。
     */
    public final void computeTripDates() {
        // startDate and crossYear are reset before parsing, so a failed parse cannot leave values
        // from an earlier plan; dayCount, by contrast, keeps its previous value on failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = null;
        crossYear = false;
        try {
            // startDate is set as soon as the start parses, so an unparseable end date still
            // leaves a start date that updateDateText can use.
            Date s = sdf.parse(plan.getStartDate());
            Date e = sdf.parse(plan.getEndDate());
            startDate = s;
            if (s != null && e != null) {
                Calendar cs = Calendar.getInstance();
                cs.setTime(s);
                Calendar ce = Calendar.getInstance();
                ce.setTime(e);
                crossYear = cs.get(Calendar.YEAR) != ce.get(Calendar.YEAR);
            }
            long diff = e.getTime() - s.getTime();
            // The day count includes both ends: a trip ending two days after it starts has a
            // difference of 2 days and dayCount 3. The difference is rounded to whole days, so a
            // daylight-saving hour is absorbed.
            dayCount = (int) (Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // A separate try block, so that currentDay can still be computed after the end date failed
        // to parse, using the old dayCount.
        try {
            Date s = sdf.parse(plan.getStartDate());
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            long diff = now.getTime().getTime() - s.getTime();
            // The +1 makes the start date day 1. Example: with today one day after the start,
            // diffDays is 2 and becomes currentDay if it is within dayCount. Days before the start
            // give 0 or less, and days past the end exceed dayCount; both set -1.
            long diffDays = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;
            if (diffDays > 0 && diffDays <= dayCount) currentDay = (int) diffDays;
            else currentDay = -1;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    public final String formatDate(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1. The result is "<month>月<day>日", with
        // "<year>年" in front when the trip spans two years.
        String result = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        if (crossYear) {
            result = calendar.get(Calendar.YEAR) + "年" + result;
        }
        return result;
    }

    /**
     * The status text depends on the state: in progress shows the day number, a start date that
     * has not come yet shows a countdown, and anything else counts as ended. The date line shows
     * the range, with " · 已结束" appended when the trip has ended.
     */
    public final void updateDateText() {
        if (binding == null || plan == null) return;

        String infoText;
        if (currentDay > 0) {
            infoText = StringUtils.appendToString(new StringBuilder("进行中 · 第 "), currentDay, " 天");
        } else if (startDate == null) {
            infoText = "";
        } else {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // TimeUnit.convert truncates toward zero. A start three days ahead gives "距出发 3 天",
            // zero gives "今天出发", and a negative count is treated as ended.
            long daysUntil = TimeUnit.DAYS.convert(startDate.getTime() - today.getTimeInMillis(), TimeUnit.MILLISECONDS);
            if (daysUntil > 0L) {
                infoText = "距出发 " + daysUntil + " 天";
            } else if (daysUntil == 0L) {
                infoText = "今天出发";
            } else {
                infoText = "已结束";
            }
        }

        // The ended state controls both the grey colour of the date line and the hiding of the
        // status view.
        boolean ended = "已结束".equals(infoText);

        String range = "";
        if (plan != null && startDate != null) {
            try {
                Date end = new SimpleDateFormat("yyyy-MM-dd").parse(plan.getEndDate());
                if (end != null) {
                    Calendar cs = Calendar.getInstance();
                    cs.setTime(startDate);
                    Calendar ce = Calendar.getInstance();
                    ce.setTime(end);
                    // A one-day trip shows only its start date; longer trips show "start - end · 共
                    // N 天" with the inclusive day count.
                    if (dayCount == 1) {
                        range = formatDate(cs);
                    } else {
                        range = formatDate(cs) + " - " + formatDate(ce) + " · 共 " + dayCount + " 天";
                    }
                }
            } catch (ParseException ignored) {
            }
        }

        String text = ended ? StringUtils.concat(range, " · 已结束") : range;

        binding.tvPlanDate.setText(text);
        binding.tvPlanDate.setTextColor(ContextCompat.getColor(requireContext(), ended ? R.color.color_title_4 : R.color.color_title_3));
        // Hidden when empty or when ended, so "已结束" appears only once, in the date line.
        binding.tvPlanStatus.setVisibility(TextUtils.isEmpty(infoText) || ended ? View.GONE : View.VISIBLE);
        binding.tvPlanStatus.setText(infoText);
    }

    // ── 滚动与动画 ──

    /**
     * 根据滚动位置显示小标题和悬浮的资料入口栏。
     */
    public final void updateScrollHeader() {
        // Before layout the title's bottom edge is 0, so the small title stays hidden. After
        // layout it shows once the scroll offset reaches that edge.
        if (binding == null || titleView == null) return;

        int scrollY = binding.nestedScrollView.getScrollY();
        boolean badgeVisible = titleView.getBottom() > 0 && scrollY >= titleView.getBottom();
        binding.tvPlanNameSmall.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);

        // The floating row appears only when entries exist, the inline header row is visible, and
        // the page has scrolled past that row's top.
        boolean entryHeaderVisible = hasEntries && scrollEntryHeader != null && scrollEntryHeader.getVisibility() == View.VISIBLE;
        binding.scrollEntry.setVisibility(
                entryHeaderVisible && scrollY > scrollEntryHeader.getTop() ? View.VISIBLE : View.GONE);
    }


    /**
     * The counterpart of refreshEntryState: it binds photos and links into both views, then
     * recomputes hasEntries from all four kinds and updates the floating row.
     */
    public static void refreshEntries(TravelPlanHomeFragment viewHolder) {
        if (viewHolder.binding != null && viewHolder.plan != null && viewHolder.getContext() != null) {
            ArrayList<String> imagesList = viewHolder.collectImages();
            viewHolder.bindPhotoEntry(viewHolder.photoEntry, imagesList);
            viewHolder.bindPhotoEntry(viewHolder.photoHeader, imagesList);
            int iCountLinks = viewHolder.countLinks();
            bindLinkEntry(viewHolder.linkEntry, iCountLinks);
            bindLinkEntry(viewHolder.linkHeader, iCountLinks);
            List<Long> personalNoteIdList = viewHolder.plan.getPersonalNoteIdList();

            boolean bIsEmpty = personalNoteIdList.isEmpty();
            // Equivalent to the negation in refreshEntryState: false only when notes, contacts and
            // images are all empty and there are no links.
            viewHolder.hasEntries = (bIsEmpty && viewHolder.getContacts().isEmpty() && imagesList.isEmpty() && iCountLinks <= 0) ? false : true;
            viewHolder.scrollEntryHeader.setVisibility(viewHolder.hasEntries ? View.VISIBLE : View.GONE);
            viewHolder.updateScrollHeader();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every required view in turn. A top-level view id is held in i and a ticket-card
        // child id in j, so whichever lookup fails, the NullPointerException names that resource.
        View view = inflater.inflate(R.layout.fragment_travel_plan_home, container, false);

        int i = R.id.item_article;
        View articleView = org.slf4j.helpers.g_2.findDescendantById(view, i);
        // The labelled block lets a missing top-level view found after the ticket card (iv_more
        // through tv_plan_status) skip the ticket-child throw and reach the outer throw, which
        // reports i.
        missingView:
        {
            if (articleView != null) {
                MultiTaskCallback itemArticleBinding = MultiTaskCallback.bindAvatarItem(articleView);

                i = R.id.item_article_header;
                View view4 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                if (view4 != null) {
                    MultiTaskCallback itemArticleHeaderBinding = MultiTaskCallback.bindAvatarItem(view4);

                    i = R.id.item_contact;
                    View view5 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                    if (view5 != null) {
                        MultiTaskCallback itemContactBinding = MultiTaskCallback.bindAvatarItem(view5);

                        i = R.id.item_contact_header;
                        View view6 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                        if (view6 != null) {
                            MultiTaskCallback itemContactHeaderBinding = MultiTaskCallback.bindAvatarItem(view6);

                            i = R.id.item_fan_hotel;
                            View view7 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                            if (view7 != null) {
                                TaggedCallback itemFanHotelBinding = TaggedCallback.bindFan(view7);

                                i = R.id.item_fan_restaurant;
                                View view8 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                if (view8 != null) {
                                    TaggedCallback itemFanRestaurantBinding = TaggedCallback.bindFan(view8);

                                    i = R.id.item_fan_scenic;
                                    View view9 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                    if (view9 != null) {
                                        TaggedCallback itemFanScenicBinding = TaggedCallback.bindFan(view9);

                                        i = R.id.item_link;
                                        View view10 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                        if (view10 != null) {
                                            MultiTaskCallback itemLinkBinding = MultiTaskCallback.bindAvatarItem(view10);

                                            i = R.id.item_link_header;
                                            View view11 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                            if (view11 != null) {
                                                MultiTaskCallback itemLinkHeaderBinding = MultiTaskCallback.bindAvatarItem(view11);

                                                i = R.id.item_photo;
                                                View view12 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                if (view12 != null) {
                                                    MultiTaskCallback itemPhotoBinding = MultiTaskCallback.bindAvatarItem(view12);

                                                    i = R.id.item_photo_header;
                                                    View view13 = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                    if (view13 != null) {
                                                        MultiTaskCallback itemPhotoHeaderBinding = MultiTaskCallback.bindAvatarItem(view13);

                                                        i = R.id.item_ticket;
                                                        View ticketView = org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                        // Ticket children are searched inside the ticket
                                                        // view only, and their ids go into j; i keeps
                                                        // R.id.item_ticket while these lookups run.
                                                        if (ticketView != null) {
                                                            int j = R.id.divider_anchor_1;
                                                            View view15 = org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                            if (view15 != null) {
                                                                j = R.id.iv_ticket_type;
                                                                ImageView ivTicketType = (ImageView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                if (ivTicketType != null) {
                                                                    j = R.id.ll_ticket_detail;
                                                                    LinearLayout llTicketDetail = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                    if (llTicketDetail != null) {
                                                                        j = R.id.tv_depart_date;
                                                                        TextView tvDepartDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                        if (tvDepartDate != null) {
                                                                            j = R.id.tv_depart_time;
                                                                            TextView tvDepartTime = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                            if (tvDepartTime != null) {
                                                                                j = R.id.tv_duration;
                                                                                TextView tvDuration = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                if (tvDuration != null) {
                                                                                    j = R.id.tv_from_detail;
                                                                                    TextView tvFromDetail = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                    if (tvFromDetail != null) {
                                                                                        j = R.id.tv_from_name;
                                                                                        TextView tvFromName = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                        if (tvFromName != null) {
                                                                                            j = R.id.tv_landing_date;
                                                                                            TextView tvLandingDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                            if (tvLandingDate != null) {
                                                                                                j = R.id.tv_landing_plus;
                                                                                                TextView tvLandingPlus = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                                if (tvLandingPlus != null) {
                                                                                                j = R.id.tv_landing_time;
                                                                                                TextView tvLandingTime = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                                if (tvLandingTime != null) {
                                                                                                j = R.id.tv_ticket_name;
                                                                                                TextView tvTicketName = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                                if (tvTicketName != null) {
                                                                                                j = R.id.tv_to_detail;
                                                                                                TextView tvToDetail = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                                if (tvToDetail != null) {
                                                                                                j = R.id.tv_to_name;
                                                                                                TextView tvToName = (TextView) org.slf4j.helpers.g_2.findDescendantById(ticketView, j);
                                                                                                if (tvToName != null) {
                                                                                                // Reaching this point means every ticket child
                                                                                                // exists; the card view itself has to be a
                                                                                                // TicketCardView or the cast throws.
                                                                                                TicketCardView ticketCardView = (TicketCardView) ticketView;
                                                                                                ItemCardBinding itemTicketBinding = new ItemCardBinding(ticketCardView, view15, ivTicketType, llTicketDetail, tvDepartDate, tvDepartTime, tvDuration, tvFromDetail, tvFromName, tvLandingDate, tvLandingPlus, tvLandingTime, tvTicketName, tvToDetail, tvToName);

                                                                                                i = R.id.iv_more;
                                                                                                ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (ivMore != null) {
                                                                                                i = R.id.iv_search;
                                                                                                ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (ivSearch != null) {
                                                                                                i = R.id.ll_fan_row;
                                                                                                LinearLayout llFanRow = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (llFanRow != null) {
                                                                                                i = R.id.nested_scroll_view;
                                                                                                NestedScrollView nestedScrollView = (NestedScrollView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (nestedScrollView != null) {
                                                                                                i = R.id.pager_today_events;
                                                                                                ViewPager2 pagerTodayEvents = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (pagerTodayEvents != null) {
                                                                                                i = R.id.scroll_entry;
                                                                                                HorizontalScrollView scrollEntry = (HorizontalScrollView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (scrollEntry != null) {
                                                                                                i = R.id.scroll_entry_header;
                                                                                                HorizontalScrollView scrollEntryHeader = (HorizontalScrollView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (scrollEntryHeader != null) {
                                                                                                i = R.id.tv_plan_date;
                                                                                                TextView tvPlanDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (tvPlanDate != null) {
                                                                                                i = R.id.tv_plan_name;
                                                                                                TextView tvPlanName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (tvPlanName != null) {
                                                                                                i = R.id.tv_plan_name_small;
                                                                                                TextView tvPlanNameSmall = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (tvPlanNameSmall != null) {
                                                                                                i = R.id.tv_plan_status;
                                                                                                TextView tvPlanStatus = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                                                                if (tvPlanStatus != null) {
                                                                                                // The layout root has to be a LinearLayout; the
                                                                                                // binding keeps it as its root.
                                                                                                LinearLayout rootLayout = (LinearLayout) view;

                                                                                                // Assigned before the view is returned, so
                                                                                                // onViewCreated and everything after it can use the
                                                                                                // binding without a null check.
                                                                                                binding = new ActivitySmsCodeBinding(rootLayout, itemArticleBinding, itemArticleHeaderBinding, itemContactBinding, itemContactHeaderBinding,
                                                                                                        itemFanHotelBinding, itemFanRestaurantBinding, itemFanScenicBinding, itemLinkBinding,
                                                                                                        itemLinkHeaderBinding, itemPhotoBinding, itemPhotoHeaderBinding, itemTicketBinding, ivMore, ivSearch, llFanRow, nestedScrollView, pagerTodayEvents, scrollEntry, scrollEntryHeader, tvPlanDate, tvPlanName, tvPlanNameSmall, tvPlanStatus);
                                                                                                return rootLayout;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                // Leaves through the label to the outer throw, which
                                                                                                // reports the top-level id held in i.
                                                                                                break missingView;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Reached when a ticket child is missing; j names
                                                            // it.
                                                            throw new NullPointerException("Missing required view with ID: ".concat(ticketView.getResources().getResourceName(j)));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a top-level view is missing; i names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        // EventBus refuses to register an object twice. Unregistering here, and only when
        // registered, lets onViewCreated register again when the view is recreated.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder data) {
        if (plan != null && binding != null) {
            if (data.token.equals("refreshInfo")) {
                repository.removeInfos(new PlanDataCallback(this, 3), plan.getId());
            } else if (data.token.equals("refreshEvent")) {
                repository.deleteDayPlaces(new PlanActionCallback(this, 3), plan.getId());
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers first, so that events posted while the initial data loads are not missed;
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
        plan = getArguments() == null ? null : (TravelPlanBean) getArguments().getSerializable("bean");
        repository = HabitUtils.createTravelPlanService(requireContext().getApplicationContext());
        final String plan_name = plan == null ? "" : plan.getName();
        // The plan name goes into both title views; with no plan both show an empty string.
        binding.tvPlanNameSmall.setText(plan_name);
        titleView = binding.tvPlanName;
        titleView.setText(plan_name);
        // The entry views are cached as fields; the binders and the click wiring below use these
        // references.
        articleEntry = binding.root.findViewById(R.id.item_article);
        contactEntry = binding.root.findViewById(R.id.item_contact);
        photoEntry = binding.root.findViewById(R.id.item_photo);
        linkEntry = binding.root.findViewById(R.id.item_link);
        scrollEntryHeader = binding.root.findViewById(R.id.scroll_entry_header);
        articleHeader = binding.root.findViewById(R.id.item_article_header);
        contactHeader = binding.root.findViewById(R.id.item_contact_header);
        photoHeader = binding.root.findViewById(R.id.item_photo_header);
        linkHeader = binding.root.findViewById(R.id.item_link_header);

        // Scroll changes go to the selector-3 callback.
        binding.nestedScrollView.setOnScrollChangeListener(new TravelPlanCallbacks(this, 3));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // throttleFirst lets the first click in each 300 ms window through and drops the rest, so
        // a double tap triggers its action only once.
        HabitUtils.clicks(binding.itemArticleBinding.getRoot()).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 11));
        HabitUtils.clicks(binding.itemArticleHeaderBinding.getRoot()).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 12));
        HabitUtils.clicks(titleView).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 13));
        HabitUtils.clicks(binding.tvPlanNameSmall).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 14));
        HabitUtils.clicks(binding.root.findViewById(R.id.item_fan_scenic)).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 15));
        HabitUtils.clicks(binding.root.findViewById(R.id.item_fan_restaurant)).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 16));
        HabitUtils.clicks(binding.root.findViewById(R.id.item_fan_hotel)).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 17));
        View ticketDetail = binding.root.findViewById(R.id.ll_ticket_detail);
        TicketCardView ticketCardView = (TicketCardView) binding.itemTicketBinding.cardView;
        // The ticket card's click handler is given both the detail layout and the card itself.
        HabitUtils.clicks(ticketCardView).throttleFirst(300L, unit).subscribe(new androidx.media3.session.o0_2(this, 23, ticketDetail, ticketCardView));
        HabitUtils.clicks(contactEntry).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 18));
        HabitUtils.clicks(articleEntry).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 4));
        HabitUtils.clicks(photoEntry).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 5));
        HabitUtils.clicks(linkEntry).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 6));
        HabitUtils.clicks(contactHeader).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 7));
        HabitUtils.clicks(articleHeader).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 8));
        HabitUtils.clicks(photoHeader).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 9));
        HabitUtils.clicks(linkHeader).throttleFirst(300L, unit).subscribe(new TravelPlanCallbacks(this, 10));

        // Card clicks in the today pager go to the selector-2 callback.
        todayAdapter = new TravelEventAdapter();
        todayAdapter.clickListener = new PlanActionCallback(this, 2);
        ViewPager2 pager = binding.pagerTodayEvents;
        pager.setAdapter(todayAdapter);
        // Keeps up to three pages on each side laid out, so the neighbouring cards exist to peek
        // into the padding.
        pager.setOffscreenPageLimit(3);
        // The inner RecyclerView gets 72dp of padding on each side, with clipping turned off.
        // Neighbouring cards then show in the padding, and translated or scaled cards are not cut
        // off at the edges.
        int margin = AppUtils.dpToPx(requireContext(), 72.0F);
        RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
        recyclerView.setPadding(margin, 0, margin, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // The margin is stored in pageMargin so that applyPageTransform shifts cards by the same
        // gap.
        int marginPx = pageMargin = AppUtils.dpToPx(requireContext(), 16.0F);
        compositePageTransformer.addTransformer(new MarginPageTransformer(marginPx));
        compositePageTransformer.addTransformer(new CardScaleTransformer(this));
        pager.setPageTransformer(compositePageTransformer);
        // Layout changes of the inner list go to the selector-2 listener.
        recyclerView.addOnLayoutChangeListener(new LayoutChangeListener(this, 2));

        // Order matters here: the dates must be computed before updateDateText reads currentDay,
        // dayCount, startDate and crossYear. The entry state is bound from what the plan already
        // holds, and the info and event requests start last.
        if (plan != null) {
            computeTripDates();
            updateDateText();
            refreshEntryState();
            loadInfoAndEvents();
        }
    }

    /**
     * 今日事件卡片：相邻卡片按页间距偏移并略微缩小。
     */
    public final void applyPageTransform() {
        // For each child, the card moves by its distance from the current page times pageMargin,
        // mirrored in right-to-left layouts. Example: offset 0 gives scale 1.0, offset ±1 gives
        // 0.92, and offset ±2 is capped at 1 and also gives 0.92.
        ViewPager2 pager = binding.pagerTodayEvents;
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        if (rv == null) return;
        int currentItem = binding.pagerTodayEvents.getCurrentItem();
        int peekOffset = pageMargin;
        boolean rtl = ViewCompat.getLayoutDirection(binding.pagerTodayEvents) == 1;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            // Children without an adapter position, such as items being removed, are skipped.
            if (pos == RecyclerView.NO_POSITION) continue;
            float pageOffset = pos - currentItem;
            float dx = pageOffset * peekOffset;
            child.setTranslationX(rtl ? -dx : dx);
            float scaleY = (1f - Math.min(1f, Math.abs(pageOffset))) * 0.08f;
            child.setScaleY(0.92f + scaleY);
        }
    }

    /**
     * 取事件备注，用于解析其中的交通票信息
     */
    public final String getEventRemark(TravelEventBean event) {
        // Returns the event's own remark. Only when that remark is empty, and the preference
        // allows it, is the linked info's remark used, so the result can still be empty or null.
        String remark = event.getRemark();
        // 事件备注为空时，按设置改用关联信息卡片的备注
        if (TextUtils.isEmpty(remark)
                && getContext() != null
                && AppPreferences.isTravelEventShowInfoRemark(getContext())) {
            TravelPlanInfoBean info = findInfoFor(event);
            if (info != null) remark = info.getRemark();
        }
        return remark;
    }

    /**
     * Returns the first non-empty event image. Failing that, and if the preference allows it, the
     * linked info's first image; otherwise "". A null event gives "".
     */
    public final String coverImageOf(TravelEventBean event) {
        if (event == null) return "";
        for (String img : event.getImages()) {
            if (!TextUtils.isEmpty(img)) return img;
        }
        if (getContext() != null && AppPreferences.isTravelEventShowInfoImage(getContext())) {
            TravelPlanInfoBean info = findInfoFor(event);
            if (info != null) {
                for (String img : info.getImages()) {
                    if (!TextUtils.isEmpty(img)) return img;
                }
            }
        }
        return "";
    }

    /**
     * Linear search: the first info whose id equals the event's info id. Returns null for a null
     * event, an empty info id, a null list or no match.
     */
    public final TravelPlanInfoBean findInfoFor(TravelEventBean event) {
        if (event == null || TextUtils.isEmpty(event.getInfoId())) return null;
        if (planInfos != null) {
            for (TravelPlanInfoBean info : planInfos) {
                if (event.getInfoId().equals(info.getId())) return info;
            }
        }
        return null;
    }

    /**
     * 显示事件详情弹窗。
     */
    public final void showEventDetail(TravelEventBean event) {
        // The action label comes from the linked info's package string, in one of three forms.
        // Empty gives no label. "#id" is a scene category: its name is looked up, falling back to
        // the id. Otherwise it is a comma-joined package list.
        if (event == null) return;
        // 已关联应用的事件：获取应用名和图标
        var eventInfo = findInfoFor(event);
        String appPkg = eventInfo == null ? "" : eventInfo.getAppPackageName();

        boolean hasApp = !TextUtils.isEmpty(appPkg);
        LabelIcon appLabel = new LabelIcon();
        if (TextUtils.isEmpty(appPkg)) {
            appLabel.label = "";
            appLabel.icon = null;
        } else if (appPkg.startsWith("#")) {
            // The scene name is looked up by the id after "#". When no category matches, the raw
            // id is shown.
            String scenarioId = appPkg.substring(1);
            String scenarioName = scenarioId;
            for (AppSceneCategoryBean s : LocalDataUtils.queryAppSceneCategories(requireContext())) {
                if (s.getId().equals(scenarioId)) {
                    scenarioName = s.getName();
                    break;
                }
            }
            appLabel.label = scenarioName;
            appLabel.icon = ContextCompat.getDrawable(requireContext(), R.drawable.icon_app);
        } else {
            // 多个应用时显示第一个应用名和应用数量
            String[] packages = appPkg.split(",");
            ArrayList<String> visible = new ArrayList<>();
            for (String p : packages) {
                p = p.trim();
                if (!TextUtils.isEmpty(p)) visible.add(p);
            }
            if (visible.isEmpty()) {
                appLabel.label = "";
                appLabel.icon = null;
            } else {
                String firstPkg = visible.get(0);
                try {
                    ApplicationInfo info = requireActivity().getPackageManager()
                            .getApplicationInfo(firstPkg, 0);
                    if (visible.size() == 1) {
                        appLabel.label = requireActivity().getPackageManager().getApplicationLabel(info).toString();
                    } else {
                        appLabel.label = requireActivity().getPackageManager().getApplicationLabel(info).toString() + "等" + visible.size() + "个应用";
                    }
                    appLabel.icon = requireActivity().getPackageManager().getApplicationIcon(info);
                } catch (PackageManager.NameNotFoundException e) {
                    // When the first package is not installed, one package shows "<package>(未安装)"
                    // and several show only "<count>个应用", both with the generic app icon.
                    if (visible.size() == 1) {
                        appLabel.label = StringUtils.concat(firstPkg, "(未安装)");
                    } else {
                        appLabel.label = visible.size() + "个应用";
                    }
                    appLabel.icon = ContextCompat.getDrawable(requireContext(), R.drawable.icon_app);
                }
            }
        }

        // The link comes from the same linked info; an event without one gets "", and hasLink is
        // false.
        TravelPlanInfoBean linkInfo = findInfoFor(event);
        String link = linkInfo == null ? "" : linkInfo.getLink();
        boolean hasLink = !TextUtils.isEmpty(link);
        boolean showCompletedTag = AppPreferences.isTravelEventCompletedEnabled(requireContext());

        TravelPlanBean currentPlan = plan;
        String planStartDate = currentPlan == null ? "" : currentPlan.getStartDate();
        // The event's moment is derived from its day, the plan's start date and its hour. The
        // event counts as reservable only when that moment exists and passes the helper's check.
        Long eventTimeMillis = com.bumptech.glide.c_2.D(event.getDay(), planStartDate, event.getHour());
        boolean isReservable = eventTimeMillis != null && com.bumptech.glide.c_2.P(eventTimeMillis);

        var pop = new TravelEventDetailPop(requireContext(), event, hasApp, hasLink, showCompletedTag, isReservable);
        TravelPlanInfoBean reservationInfo = findInfoFor(event);
        // A reservation is marked as required when the event has no linked info, or when its info
        // says so.
        pop.setReservationRequired(reservationInfo == null || reservationInfo.isReservation());
        if (AppPreferences.isTravelEventShowInfoImage(requireContext()) && reservationInfo != null) {
            pop.setFallbackImages(reservationInfo.getImages());
        }
        if (hasApp) {
            pop.actionLabel = appLabel.label;
            pop.actionIcon = appLabel.icon;
        }
        // The click callback receives the event together with the link and package string resolved
        // above.
        pop.setOnClick(new MultiTaskCallback(this, event, link, appPkg, 12, 0));
        requireActivity();
        // Same popup options as showPlanMenu: dismiss on an outside touch, destroy on dismiss,
        // shadow background.
        XPopup.Builder popupBuilder = new XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        PopupInfo options = popupBuilder.popupInfo;
        options.isDismissOnTouchOutside = enabled;
        options.isDestroyOnDismiss = true;
        options.hasShadowBg = enabled;
        pop.popupInfo = options;
        pop.show();
    }


    public final void showNotification() {
        showQuickRecordNotification();
    }

    /**
     * Requires a non-null plan, since its id and name are read without a check. Each call
     * recreates the channel and posts under the fixed id 1002, so calling again replaces the
     * notification instead of adding a new one.
     */
    public final void showQuickRecordNotification() {
        if (getContext() == null) {
            return;
        }
        Context context = requireContext();

        String planId = plan.getId();
        String planName = plan.getName();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (notificationManager.areNotificationsEnabled()) {
            String channelId = "travel_plan_quick_record_channel";
            // NotificationChannel exists from API 26. Creating a channel that already exists only
            // updates its name and description, so repeating this on every call is harmless.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "旅游计划快捷记录",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("旅游计划快捷记录常驻通知");
            channel.setShowBadge(false);
            NotificationManager systemService = context.getSystemService(NotificationManager.class);
            systemService.createNotificationChannel(channel);

            Intent openDetailIntent = new Intent(context, TravelPlanQuickAddActivity.class);
            openDetailIntent.putExtra("plan_id", planId);
            // Request code 1002 together with FLAG_UPDATE_CURRENT updates the plan_id extra of the
            // existing PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on Android 12
            // and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    1002,
                    openDetailIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.ic_launcher_round);
            builder.setContentTitle("旅游计划快捷记录");
            builder.setContentText(planName + "，点击快速记录信息");
            // Priority -1 is the low priority used before channels existed. setOngoing keeps the
            // notification from being swiped away, and auto-cancel is off, so tapping it does not
            // remove it either.
            builder.setPriority(-1);
            builder.setOngoing(true);
            builder.setAutoCancel(false);

            builder.setContentIntent(pendingIntent);

            try {
                notificationManager.notify(1002, builder.build());
            } catch (SecurityException e) {
                AppDataUtils.showLongToast(requireContext(), "请开启通知权限");
                return;
            }
            AppDataUtils.showLongToast(requireContext(), "已开启快捷通知");
            return;
        }

        AppDataUtils.showLongToast(requireContext(), "请开启通知权限");
    }

    /** The plan info an event is linked to (its info id), or null: as the timeline page finds it. */
    public final TravelPlanInfoBean findPlanInfo(TravelEventBean bean) {
        // Returns null for a null event, an empty info id or a null list; otherwise the first info
        // whose id matches.
        if (bean == null || TextUtils.isEmpty(bean.getInfoId()) || planInfos == null) return null;
        for (TravelPlanInfoBean info : planInfos) {
            if (bean.getInfoId().equals(info.getId())) return info;
        }
        return null;
    }
}
