/*
 * Builds the goods detail from the goods bean, the passed count records and database lookups, then
 * routes every tap to GoodsDetailPopHandler, GoodsDetailListener or GoodsDetailClickListener by a
 * mode number. Those handler classes share the public fields as their state, and several fields
 * hold the same object under two names. The full constructor must find the views before loadMarks
 * and loadAccessories run, since both write to them. Count changes go through updateCount, which
 * changes goods in place, redraws the count label and saves the goods through g_2.updateGoods.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeItemAdapter;
import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;
import app.net.AppUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * The detail of one goods: name, remark, count and its count records, cover, favourite and early
 * warning marks, storage location, the goods it is an accessory of and its own accessories, and
 * the actions of GoodsDetailPopHandler. Changes are reported to goodsChangeListener.
 */
public class GoodsDetailPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public GoodsBean goods;
    public GoodsActionListener goodsChangeListener;
    /** goodsChangeListener and countAdapter under the names GoodsDetailPopHandler and GoodsDetailListener read. */
    public GoodsActionListener goodsActions;
    /**
     * The full constructor points this at the same adapter object as countAdapter.
     */
    public BaseQuickAdapter recordAdapter;
    /** goods under the name GoodsCountSaveCallback reads (taken in onShowing). */
    public GoodsBean goodsBean;
    public BaseQuickAdapter countAdapter, accessoryAdapter;
    public List recordList;
    public View recordLayout, statusLayout, locationGroup, locationDetailView, accessoryAnchor;
    public View initialLayout, firstOptionLayout, secondOptionLayout;
    public RoundedCornerFrameLayout locationLayout;
    public TextView locationText;
    public ImageView favoriteImage, earlyWarningImage;
    /**
     * locationNormal starts true and the other flags start false; loadMarks sets favorite and
     * earlyWarning from the database.
     */
    public boolean favorite, earlyWarning, locationNormal = true, locationChanged, accessoryEnabled;
    /**
     * The goods this one is an accessory of, or null when no parent id is found.
     */
    public GoodsBean accessory;

    /**
     * Sets nothing else, so goods and every view field stay null until assigned; showCount,
     * loadMarks and editCount need them set before they run.
     */
    public GoodsDetailPop(Context context) {
        super(context);
    }

    public GoodsDetailPop(Context context, GoodsBean goods, List counts, GoodsActionListener listener, boolean accessoryEnabled) {
        super(context);
        this.goods = goods;
        this.goodsChangeListener = listener;
        this.goodsActions = listener;
        // Has to be set before loadMarks, which reads it to show or hide the parent-goods label.
        this.accessoryEnabled = accessoryEnabled;
        setContentView(R.layout.pop_goods_detail);
        setOutSideDismiss(true);
        ((TextView) findViewById(R.id.tv_name)).setText(goods.getName());
        TextView remarkText = findViewById(R.id.tv_remake);
        remarkText.setText(goods.getRemark());
        // TextUtils.isEmpty is true for both null and "", so a missing remark hides the line.
        remarkText.setVisibility(TextUtils.isEmpty(goods.getRemark()) ? View.GONE : View.VISIBLE);
        // showCount needs only goods and findViewById, so it can run before the view fields are
        // assigned.
        showCount();
        if (!TextUtils.isEmpty(goods.getCover())) {
            // The cover is centre-cropped and given 15 dp rounded corners, converted to pixels for
            // this context.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(context, 15.0f)));
            // The cover is stored as a name relative to the app's files directory, and is loaded
            // from that absolute path.
            Glide.with(context).load(app.data2.AppDataUtils.getFileInFilesDir(context, goods.getCover()).getAbsolutePath()).apply(options).into((ImageView) findViewById(R.id.iv_cover));
        }
        favoriteImage = findViewById(R.id.iv_favorite);
        earlyWarningImage = findViewById(R.id.iv_early_warning);
        statusLayout = findViewById(R.id.ll_status);
        initialLayout = findViewById(R.id.ll_initial);
        firstOptionLayout = findViewById(R.id.ll_option_1);
        secondOptionLayout = findViewById(R.id.ll_option_2);
        locationLayout = findViewById(R.id.rcf_location);
        locationText = findViewById(R.id.tv_location);
        locationDetailView = findViewById(R.id.iv_location_del);
        locationGroup = findViewById(R.id.ll_location);
        accessoryAnchor = findViewById(R.id.tv_accessory);
        recordLayout = findViewById(R.id.ll_record);
        // Runs only after every view field it writes has been found; calling it earlier would hit
        // null fields.
        loadMarks();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        countAdapter = new MultiTypeItemAdapter(25);
        recordAdapter = countAdapter;
        // Taps on these four views go to GoodsDetailPopHandler in mode 0. A tap elsewhere on a row
        // goes to GoodsDetailListener in mode 6.
        countAdapter.addChildClickViewIds(R.id.iv_reduce, R.id.tv_count, R.id.iv_increase, R.id.iv_del);
        countAdapter.setOnItemChildClickListener(new GoodsDetailPopHandler(this, 0));
        countAdapter.setOnItemClickListener(new GoodsDetailListener(this, 6));
        recyclerView.setAdapter(countAdapter);
        // The initial counts go through GoodsDetailListener.onSuccess in mode 0 rather than
        // straight into the adapter.
        new GoodsDetailListener(this, 0).onSuccess(counts);

        RecyclerView accessoryView = findViewById(R.id.rv_accessory);
        accessoryView.setLayoutManager(new LinearLayoutManager(context));
        accessoryAdapter = new ItemTypeAdapter(6);
        accessoryAdapter.setOnItemClickListener(new GoodsDetailListener(this, 7));
        accessoryView.setAdapter(accessoryAdapter);
        // Has to follow the accessoryAdapter assignment, because loadAccessories fills that
        // adapter.
        loadAccessories();

        // Each view's GoodsDetailPopHandler mode is its index here plus one: 1 for iv_close up to
        // 18 for ll_status. Mode 0 is taken by the record child clicks, so inserting or reordering
        // ids shifts every later mode.
        int[] ids = {R.id.iv_close, R.id.ll_buy, R.id.tv_option_1, R.id.tv_option_2, R.id.iv_accessory_add, R.id.iv_edit,
                R.id.tv_location_add, R.id.rcf_location, R.id.ll_instructions, R.id.tv_delete_goods, R.id.tv_add_again,
                R.id.iv_cover, R.id.ll_analysis, R.id.ll_bill, R.id.iv_favorite, R.id.ll_early_warning, R.id.tv_accessory, R.id.ll_status};
        TimeUnit unit = TimeUnit.MILLISECONDS;
        for (int i = 0; i < ids.length; i++) {
            // throttleFirst lets the first click in each 300 ms window through and drops the rest.
            HabitUtils.clicks(findViewById(ids[i])).throttleFirst(300L, unit).subscribe(new GoodsDetailPopHandler(this, i + 1));
        }
        // These two buttons use plain listeners with no throttle, GoodsDetailClickListener modes 0
        // and 1.
        findViewById(R.id.iv_add).setOnClickListener(new GoodsDetailClickListener(this, 0));
        findViewById(R.id.tv_option_back).setOnClickListener(new GoodsDetailClickListener(this, 1));
    }

    /** Adds amount (negative to take off) to the goods count, saves the goods, then runs next. */
    /** GoodsCountListPop's name for updateCount. */
    public static void submitAmount(GoodsDetailPop pop, double amount, Runnable next) {
        updateCount(pop, amount, next);
    }

    public static void updateCount(GoodsDetailPop pop, double amount, Runnable next) {
        GoodsBean goods = pop.goods;
        // Adding through BigDecimal.valueOf avoids binary rounding: a count of 0.1 plus 0.2 gives
        // 0.3, not 0.30000000000000004.
        goods.setCount(BigDecimal.valueOf(goods.getCount()).add(BigDecimal.valueOf(amount)).doubleValue());
        pop.showCount();
        // The goods is saved through g_2.updateGoods, with GoodsDetailListener in mode 1 as the
        // callback.
        org.slf4j.helpers.g_2.updateGoods(pop.getContext(), goods, new GoodsDetailListener(pop, 1));
        // next runs as soon as updateGoods returns, in the same thread.
        next.run();
    }

    public final void showCount() {
        // Whole counts lose their decimals after the label: 3.0 shows as 3, while 2.5 stays 2.5.
        double count = goods.getCount();
        ((TextView) findViewById(R.id.tv_count)).setText("数量：" + (count % 1.0 == 0.0 ? String.valueOf((int) count) : String.valueOf(count)));
    }

    /** Reads the favourite, early warning, location and parent-goods rows of this goods. */
    public final void loadMarks() {
        // Each load opens its own helper and closes it at the end, so no database handle outlives
        // the call.
        AppDatabaseHelper helper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        // The same one-element argument array serves every goods_id query below.
        String[] args = {goods.getId()};
        Cursor cursor = db.query("goods_favorite", null, "goods_id = ?", args, null, null, null);
        // moveToFirst is false on an empty cursor, so any matching row marks the goods as a
        // favourite.
        favorite = cursor.moveToFirst();
        cursor.close();
        cursor = db.query("goods_early_warning_v2", null, "goods_id = ?", args, null, null, null);
        earlyWarning = cursor.moveToFirst();
        cursor.close();
        favoriteImage.setImageResource(favorite ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
        earlyWarningImage.setImageResource(earlyWarning ? R.drawable.icon_early_warning_yellow : R.drawable.icon_early_warning);
        // A binding with name A and child B shows "A - B"; an empty child shows just "A".
        cursor = db.query("goods_location_binding", new String[]{"goods_location_name", "goods_location_child_name"}, "goods_id = ?", args, null, null, null);
        boolean located = cursor.moveToFirst();
        if (located) {
            String child = cursor.getString(1);
            locationText.setText(TextUtils.isEmpty(child) ? cursor.getString(0) : cursor.getString(0) + " - " + child);
        }
        cursor.close();
        locationGroup.setVisibility(located ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the delete icon's space when there is no location, unlike the GONE used
        // for the group.
        locationDetailView.setVisibility(located ? View.VISIBLE : View.INVISIBLE);
        // A null parent id skips the parent query and leaves accessory null.
        String parentId = kotlin.reflect.w_2.getGoodsParentId(db, goods.getId());
        accessory = parentId == null ? null : org.slf4j.helpers.g_2.queryGoodsOne(db, "id = ?", new String[]{parentId});
        ((TextView) accessoryAnchor).setText(accessory == null ? "" : accessory.getName());
        // Visibility depends only on accessoryEnabled, so the label can show with empty text.
        accessoryAnchor.setVisibility(accessoryEnabled ? View.VISIBLE : View.GONE);
        // Closing the helper also closes db, so it has to come after the last query.
        helper.close();
    }

    /** The goods whose parent is this goods. */
    public final void loadAccessories() {
        AppDatabaseHelper helper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList ids = new ArrayList();
        // Collects the ids of rows whose parent_id is this goods, which are the accessories.
        Cursor cursor = db.query("goods_accessory", new String[]{"goods_id"}, "parent_id = ?", new String[]{goods.getId()}, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        // An empty id list skips the g_2 lookup and clears the adapter.
        accessoryAdapter.setList(ids.isEmpty() ? new ArrayList() : org.slf4j.helpers.g_2.getGoodsByIds(db, ids));
        helper.close();
        // Runs after setList, so the visibility matches the new data.
        refreshAccessories();
    }

    public final void refreshAccessories() {
        findViewById(R.id.rv_accessory).setVisibility(accessoryAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void showAccessoryChoose() {
        // The picked goods comes back through GoodsDetailListener in mode 3.
        new GoodsListPop(getContext(), new GoodsDetailListener(this, 3), true).showPopupWindow();
    }

    /** A tapped record is edited. */
    public final void onItemSelected(int position) {
        editCount(position);
    }

    /** Edits record i: the count pop saves through GoodsCountSaveCallback and may delete it. */
    public final void editCount(int i) {
        // i must be a valid index into the adapter data, or get throws.
        GoodsCountBean bean = (GoodsCountBean) countAdapter.getData().get(i);
        GoodsCountAddPop pop = new GoodsCountAddPop(getContext());
        pop.saveCallback = new GoodsCountSaveCallback(this, bean, i);
        // listener is set here, so GoodsCountAddPop.onShowing keeps it and skips its callback and
        // onConfirm fallback.
        pop.listener = pop.saveCallback;
        double count = bean.getCount();
        // Uses the same whole-number formatting as showCount.
        pop.etCount.setText(count % 1.0 == 0.0 ? String.valueOf((int) count) : String.valueOf(count));
        pop.tvCreateTime.setText(bean.getCreateTime());
        pop.tvExpirationTime.setText(bean.getExpirationTime());
        pop.etRemark.setText(bean.getRemark());
        View delete = pop.findViewById(R.id.tv_del);
        delete.setVisibility(View.VISIBLE);
        // For edits the delete button is shown, and its click goes to ClickDispatcher in mode 22
        // with the count pop.
        delete.setOnClickListener(new app.habit.ui.ClickDispatcher(pop, 22));
        pop.showPopupWindow();
    }

    /** Deletes a record; its amount then comes off the goods count. */
    public final void removeGoodsCount(GoodsCountBean bean) {
        // The repository reports back through MultiCallback in mode 21, which is handed the
        // deleted bean.
        GoodsCountRepository.deleteGoodsCount(getContext(), bean, new travel.plan.MultiCallback(this, bean, 21));
    }

    /** ItemActionHandler's name for removeGoodsCount. */
    public final void deleteGoodsCount(GoodsCountBean bean) {
        removeGoodsCount(bean);
    }

    /** Shows the popup (GoodsActivity's detail opener calls it so). */
    public final void show() {
        showPopupWindow();
    }

    /** Back from the option rows to the first one. */
    public final void onActionClick() {
        initialLayout.setVisibility(View.VISIBLE);
        firstOptionLayout.setVisibility(View.GONE);
        secondOptionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // goodsBean is refreshed on each showing, so a goods assigned after it is shown is not
        // seen through goodsBean until the next show.
        goodsBean = goods;
    }
}
