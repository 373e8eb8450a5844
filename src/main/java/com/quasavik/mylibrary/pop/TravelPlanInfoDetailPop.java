/*
 * Bottom popup that shows one travel plan's details and actions. onCreate builds everything in one
 * pass: the name, a horizontal tag row, a horizontal image strip, and section visibility from the
 * constructor flags, the editable flag and the plan's used state. It then subscribes throttled
 * clicks that hand action codes 0 to 8 to TravelPlanInfoDetailActionListener. The setters and the
 * label and icon fields are read while those views are built, so set them before the popup is
 * created. computeReservationState derives a status in the same 0/1/2/-1 scheme the tag row reads,
 * and getFileName trims local paths for image lookup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IconItem;
import app.adapter.MediaAdapter;
import app.adapter.MultiItemAdapter4;
import app.data2.AppDataUtils;
import app.ui.callback.TaggedCallback;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.lxj.xpopup.core.BottomPopupView;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TravelPlanInfoDetailPop extends BottomPopupView {
    public final TravelPlanInfoBean plan;
    public final boolean showApp, showLink, showRemind;
    public boolean editable = true;
    public Marker clickListener;
    public Runnable selectListener;

    /** 预约状态：0=未预约 1=已预约 2=已候补，其他值不显示预约标签；MIN_VALUE 表示按 isReservation 取默认值 */
    public int reservationStatus = Integer.MIN_VALUE;
    public String label;
    public Drawable icon;

    /**
     * onCreate reads this flag once, both to hide the edit entry and to hide the delete link, so
     * changing it after creation has no effect on the shown views.
     */
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setOnClick(Marker clickListener) { this.clickListener = clickListener; }
    public void setOnSelectListener(Runnable listener) { this.selectListener = listener; }
    public void setReservationStatus(int status) { this.reservationStatus = status; }

    public TravelPlanInfoDetailPop(Context context, TravelPlanInfoBean plan, boolean showApp, boolean showLink, boolean showRemind) {
        super(context);
        this.plan = plan;
        this.showApp = showApp;
        this.showLink = showLink;
        this.showRemind = showRemind;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_info_detail;
    }

    @Override
    public final void onCreate() {
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(plan.getName());

        // Types 0, 1 and 2 map to restaurant, scenic spot and hotel; any other value, negatives
        // included, falls through to transport.
        String typeLabel;
        int typeIconRes;
        if (plan.getType() == 0) {
            typeLabel = "餐厅";
            typeIconRes = R.drawable.icon_restaurant;
        } else if (plan.getType() == 1) {
            typeLabel = "景点";
            typeIconRes = R.drawable.icon_scenic_spot;
        } else if (plan.getType() == 2) {
            typeLabel = "酒店";
            typeIconRes = R.drawable.icon_hotel;
        } else {
            typeLabel = "出行";
            typeIconRes = R.drawable.icon_transport;
        }

        List<IconItem> tags = new ArrayList<>();
        tags.add(new IconItem(typeIconRes, typeLabel));
        // The MIN_VALUE sentinel means no status was set. The fallback is then 0 for a plan that
        // needs reservation and -1 otherwise, and -1, like any value outside 0 to 2, adds no
        // reservation tag.
        int resolvedStatus = reservationStatus != Integer.MIN_VALUE
                ? reservationStatus
                : (plan.isReservation() ? 0 : -1);
        if (resolvedStatus == 1) {
            tags.add(new IconItem(R.drawable.icon_select_yes_3, "已预约"));
        } else if (resolvedStatus == 0) {
            tags.add(new IconItem(R.drawable.icon_select_no_3, "未预约"));
        } else if (resolvedStatus == 2) {
            tags.add(new IconItem(R.drawable.icon_select_wait_3, "已候补"));
        }
        if (!TextUtils.isEmpty(plan.getPlaceName())) tags.add(new IconItem(plan.getPlaceName()));
        // Yellow, icon-less tag for a plan not yet used; the same isUsed flag reveals the timeline
        // section below.
        if (!plan.isUsed()) tags.add(new IconItem(0, null, "未规划", R.color.color_yellow));

        int appTagIndex = -1;
        if (showApp) {
            // Read before the add, so it equals the app tag's position; for example, type,
            // reserved and place tags put it at index 3. It stays -1 without the app tag, and then
            // no item click listener is attached.
            appTagIndex = tags.size();
            Drawable appIcon = icon;
            String appLabel = TextUtils.isEmpty(label) ? "应用" : label;
            tags.add(new IconItem(0, appIcon, appLabel, 0));
        }

        RecyclerView rvTags = findViewById(R.id.recycler_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        MultiItemAdapter4 tagsAdapter = new MultiItemAdapter4(1);
        if (appTagIndex >= 0) {
            tagsAdapter.setOnItemClickListener(new TaggedCallback(this, appTagIndex, 14));
        }
        rvTags.setAdapter(tagsAdapter);
        tagsAdapter.setList(tags);

        RecyclerView rvImages = findViewById(R.id.recycler_images);
        List<String> imgList = new ArrayList<>();
        List<String> storedValues = new ArrayList<>();
        // Empty entries are skipped for both lists, so position i in storedValues matches image i
        // given to the adapter.
        for (String imgUrl : plan.getImages()) {
            if (!TextUtils.isEmpty(imgUrl)) {
                storedValues.add(getFileName(imgUrl));
                String actualPath = imgUrl;
                if (!imgUrl.startsWith("http") && !imgUrl.startsWith("android://") && !imgUrl.startsWith("/")) {
                    actualPath = AppDataUtils.getFileInFilesDir(getContext(), getFileName(imgUrl)).getAbsolutePath();
                }
                imgList.add(actualPath);
            }
        }
        if (imgList.isEmpty()) {
            rvImages.setVisibility(View.GONE);
        } else {
            rvImages.setVisibility(View.VISIBLE);
            rvImages.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            MediaAdapter imgAdapter = new MediaAdapter();
            imgAdapter.setOnItemClickListener(new ContactLookupCallback(this, storedValues, 15));
            rvImages.setAdapter(imgAdapter);
            imgAdapter.setList(imgList);
        }

        if (!editable) findViewById(R.id.rcf_edit_info).setVisibility(View.GONE);
        // These lines only ever show sections, so a false flag leaves each at the layout's default
        // visibility.
        if (showLink) findViewById(R.id.rcf_link).setVisibility(View.VISIBLE);
        if (plan.isUsed()) findViewById(R.id.rcf_timeline).setVisibility(View.VISIBLE);
        if (showRemind) findViewById(R.id.rcf_remind).setVisibility(View.VISIBLE);

        // throttleFirst lets the first click through and drops repeats for 300 ms, so a double tap
        // can't run an action twice.
        HabitUtils.clicks(findViewById(R.id.rcf_edit_info))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoDetailActionListener(this, 3));
        HabitUtils.clicks(findViewById(R.id.rcf_link))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoDetailActionListener(this, 4));
        HabitUtils.clicks(findViewById(R.id.rcf_bill))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoDetailActionListener(this, 5));
        HabitUtils.clicks(findViewById(R.id.rcf_timeline))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoDetailActionListener(this, 6));
        HabitUtils.clicks(findViewById(R.id.rcf_remind))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoDetailActionListener(this, 7));
        if (selectListener != null) {
            View rcfSelect = findViewById(R.id.rcf_select);
            rcfSelect.setVisibility(View.VISIBLE);
            HabitUtils.clicks(rcfSelect)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new TravelPlanInfoDetailActionListener(this, 8));
        }

        TextView tvRemark = findViewById(R.id.tv_remark);
        if (TextUtils.isEmpty(plan.getRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(plan.getRemark());
        }

        TextView tvDel = findViewById(R.id.tv_del);
        if (editable) {
            // OR-ing in the underline flag keeps the paint's existing flags.
            tvDel.getPaint().setFlags(tvDel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvDel.setVisibility(View.GONE);
        }

        HabitUtils.clicks(tvDel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoDetailActionListener(this, 0));
        HabitUtils.clicks(findViewById(R.id.ll_map)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoDetailActionListener(this, 1));
        HabitUtils.clicks(findViewById(R.id.ll_search)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoDetailActionListener(this, 2));

    }

    /**
     * Events flagged isFirstDate are skipped, and only events whose infoId equals the plan id
     * count. Waiting (2) outranks unreserved (0), which outranks reserved (1), so statuses {1, 0}
     * give 0 and {1, 2} give 2. A null list or no match falls back to the same default onCreate
     * uses.
     */
    public static int computeReservationState(TravelPlanInfoBean info,
                                              List<TravelEventBean> todayEvents) {
        boolean hasUnreserved = false, hasReserved = false, hasWaiting = false;
        if (todayEvents != null) {
            for (TravelEventBean ev : todayEvents) {
                if (ev.isFirstDate()) continue;
                if (info.getId().equals(ev.getInfoId())) {
                    if (ev.getReservationStatus() == 1) hasReserved = true;
                    else if (ev.getReservationStatus() == 2) hasWaiting = true;
                    else if (ev.getReservationStatus() == 0) hasUnreserved = true;
                }
            }
        }
        if (hasWaiting) return 2;
        if (hasUnreserved) return 0;
        if (hasReserved) return 1;
        return info.isReservation() ? 0 : -1;
    }

    public static String getFileName(String path) {
        if (path.startsWith("http") || path.startsWith("android://")) return path;
        int lastSlash = path.lastIndexOf('/');
        if (lastSlash != -1 && lastSlash < path.length() - 1) return path.substring(lastSlash + 1);
        return path;
    }
}
