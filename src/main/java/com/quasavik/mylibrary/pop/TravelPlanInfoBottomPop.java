/*
 * A bottom sheet that lists trip info items under four tabs: restaurant, scenic spot, hotel and
 * transport. `onCreate` finds the tab and button views, sends clicks to
 * `TravelPlanInfoBottomPopConsumer` with codes 0–5, sets up the list adapter and calls
 * `refreshTabs`. `refreshTabs` is the single redraw step: it colors the active tab from
 * `currentType`, relabels the add button, sets the pending button's visibility and fills the
 * adapter with the items that pass two filters.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TravelPlanInfoBottomPop extends BottomPopupView {
    public static final int DEFAULT_TYPE = 0;
    public final TravelPlanSelectListener listener;
    /**
     * The full raw item list; every `refreshTabs` call filters it into a new list for the adapter.
     */
    public final List items;
    public final String addLabel;
    public int currentType;
    public int lastType = -1;
    public RoundedCornerFrameLayout restaurantLayout;
    public RoundedCornerFrameLayout hotelLayout;
    public RoundedCornerFrameLayout scenicLayout;
    public RoundedCornerFrameLayout transportLayout;
    public TextView addButton;
    public TextView pendingButton;
    public MultiItemAdapter4 adapter;
    public String hint;
    /**
     * The extra mode value; the shorter constructor passes 0.
     */
    public final int extraMode;
    public final List extraItems;
    public final String extraText;
    public String note;
    public int pendingCount;
    /** The timeline event the pop adds an info to (MultiTaskCallback.onAddInfoClick sets them). */
    public String eventId;
    public int day;
    public String hour;
    /**
     * When true, the pending button is never shown; the shorter constructor passes true.
     */
    public final boolean readOnly;

    /**
     * Delegates with `readOnly` true, `extraMode` 0 and `extraText` null.
     */
    public TravelPlanInfoBottomPop(FragmentActivity activity, List list, TravelPlanSelectListener listener, String addText, int initialType, List extraItems) {
        this(activity, list, listener, addText, initialType, true, extraItems, 0, null);
    }

    public TravelPlanInfoBottomPop(FragmentActivity activity, List list, TravelPlanSelectListener listener, String addText, int initialType, boolean readOnly, List extraItems, int extraMode, String extraText) {
        super(activity);
        this.items = list;
        this.listener = listener;
        this.addLabel = addText;
        this.currentType = initialType;
        this.readOnly = readOnly;
        this.extraItems = extraItems;
        this.extraMode = extraMode;
        this.extraText = extraText;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_info_bottom;
    }

    @Override
    public final void onCreate() {
        this.restaurantLayout = this.findViewById(R.id.rcf_restaurant);
        this.hotelLayout = this.findViewById(R.id.rcf_hotel);
        this.scenicLayout = this.findViewById(R.id.rcf_scenic_spot);
        this.transportLayout = this.findViewById(R.id.rcf_transport);
        this.addButton = this.findViewById(R.id.tv_add);
        this.pendingButton = this.findViewById(R.id.tv_pending);

        // 8 is the value of `Paint.UNDERLINE_TEXT_FLAG`, so this adds an underline to the pending
        // button's text and keeps its other paint flags.
        this.pendingButton.getPaint().setFlags(this.pendingButton.getPaint().getFlags() | 8);
        // The add button appears only when an add label was supplied.
        this.addButton.setVisibility(TextUtils.isEmpty(this.addLabel) ? GONE : VISIBLE);
        // The pending button starts hidden; `refreshTabs` may show it.
        this.pendingButton.setVisibility(GONE);

        // The tab codes 0–3 match the type numbers `refreshTabs` uses: restaurant 0, scenic spot
        // 1, hotel 2, transport 3.
        HabitUtils.clicks(this.restaurantLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoBottomPopConsumer(this, 0));
        HabitUtils.clicks(this.scenicLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoBottomPopConsumer(this, 1));
        HabitUtils.clicks(this.hotelLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoBottomPopConsumer(this, 2));
        HabitUtils.clicks(this.transportLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoBottomPopConsumer(this, 3));
        // Code 4 is the add button and code 5 the pending button.
        HabitUtils.clicks(this.addButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoBottomPopConsumer(this, 4));
        HabitUtils.clicks(this.pendingButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanInfoBottomPopConsumer(this, 5));

        RecyclerView recyclerView = this.findViewById(R.id.recycler_view);
        this.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Leaves 80 dp of padding below the last row.
        recyclerView.setPadding(0, 0, 0, AppUtils.dpToPx(this.getContext(), 80f));

        this.adapter = new MultiItemAdapter4(2);
        // Taps on the search, map and link icons of a row are reported as child clicks, separate
        // from taps on the row itself.
        this.adapter.addChildClickViewIds(R.id.iv_search, R.id.iv_map, R.id.iv_link);
        // One listener class handles both child clicks and row clicks.
        this.adapter.setOnItemChildClickListener(new TravelPlanItemClickListener(this));
        this.adapter.setOnItemClickListener(new TravelPlanItemClickListener(this));

        recyclerView.setAdapter(this.adapter);
        // Called after the adapter exists, because `refreshTabs` writes the filtered list into it.
        this.refreshTabs();
    }

    /**
     * Reads `currentType`, `addLabel`, `readOnly` and `listener`, so call it again after changing
     * any of them.
     */
    public final void refreshTabs() {
        // Only the tab whose type equals `currentType` is blue; the others use the translate
        // color.
        this.restaurantLayout.setBackgroundColor(this.getContext().getColor(this.currentType == 0 ? R.color.color_blue : R.color.color_translate));
        this.scenicLayout.setBackgroundColor(this.getContext().getColor(this.currentType == 1 ? R.color.color_blue : R.color.color_translate));
        this.hotelLayout.setBackgroundColor(this.getContext().getColor(this.currentType == 2 ? R.color.color_blue : R.color.color_translate));
        this.transportLayout.setBackgroundColor(this.getContext().getColor(this.currentType == 3 ? R.color.color_blue : R.color.color_translate));
        if (this.addButton != null) {
            // Type 2 gives "添加酒店"; any value outside 0–3 gives "添加信息".
            this.addButton.setText("添加" + (this.currentType == 0 ? "餐厅" : (this.currentType == 1 ? "景点" : (this.currentType == 2 ? "酒店" : (this.currentType == 3 ? "出行" : "信息")))));
        }

        // Without an add label this block is skipped, so the pending button stays hidden from
        // `onCreate`. Otherwise it shows only for types 0–3, when `readOnly` is false and a
        // listener exists.
        if (this.pendingButton != null && !TextUtils.isEmpty(this.addLabel)) {
            this.pendingButton.setVisibility(this.currentType >= 0 && this.currentType <= 3 && !this.readOnly && this.listener != null ? VISIBLE : GONE);
        }
        // Each item must pass both filters, with codes 0 and 1, and each call gives the adapter a
        // newly collected list.
        this.adapter.setList((List) this.items.stream().filter(new TravelPlanFilter(this, 0)).filter(new TravelPlanFilter(this, 1)).collect(Collectors.toList()));
    }
}
