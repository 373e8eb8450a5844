/*
 * Edits one goods item's status and the disposal details that go with it. onCreate wires the five
 * status tabs, close and save to onClick and asks g_2.getGoodsById for the "goodsId" row. The row
 * arrives in onSuccess; onError3 toasts and closes instead. onSuccess then asks the sync service
 * for the latest disposal record. A tab tap sets status and disposedType, then redraws through
 * refreshTypeViews and refreshFieldVisibility. save parses the optional numbers, sets the status
 * on goods and calls g_2.updateGoods with a GoodsStatusSaveCallback; onSaveSuccess posts the
 * change events and closes.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import model.GoodsChangedEvent;

/**
 * Sets a goods item's status ("goodsId" extra): in use, or sold, given, discarded or lost with its
 * disposal record (date, price, platform, recipient, note). The goods row is loaded first, then its
 * latest disposal record (MultiActionCallback kind 0); saving goes through GoodsStatusSaveCallback.
 */
public class GoodsStatusEditActivity extends AppCompatActivity implements ResultListener, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Same order as binding.typeViews: index i of one matches index i of the other, which onClick
     * and refreshTypeViews rely on.
     */
    public static final String[] STATUSES = {GoodsBean.STATUS_ACTIVE, GoodsBean.STATUS_SOLD, GoodsBean.STATUS_GIVEN,
            GoodsBean.STATUS_DISCARDED, GoodsBean.STATUS_LOST};
    public Binding binding;
    public GoodsBean goods;
    /**
     * Active until the goods row is loaded.
     */
    public String status = GoodsBean.STATUS_ACTIVE;
    /**
     * Empty until a tab is tapped or something else sets it; when non-empty it overrides status in
     * refreshTypeViews.
     */
    public String disposedType = "";
    public GoodsDisposalRecord disposalRecord;

    /** The views the callbacks read; etCreateTime and etAcquiredAt are the one acquired-date field. */
    public static final class Binding {
        public EditText etDisposedAt;
        public EditText etSellingPrice;
        public EditText etSellingPlatform;
        public EditText etAcquiredAt;
        public EditText etCreateTime;
        public EditText etUsageCount;
        public EditText etUsageDuration;
        public EditText etRecipient;
        public EditText etNote;
        public TextView[] typeViews;
        public View llSelling;
        public View llRecipient;
        public View llDisposal;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_status_edit, null, false);
        setContentView(root);
        binding = new Binding();
        binding.etDisposedAt = root.findViewById(R.id.et_disposed_at);
        binding.etSellingPrice = root.findViewById(R.id.et_selling_price);
        binding.etSellingPlatform = root.findViewById(R.id.et_selling_platform);
        // Both names point to the same EditText, so reading either gives the same text.
        binding.etAcquiredAt = binding.etCreateTime = root.findViewById(R.id.et_acquired_at);
        binding.etUsageCount = root.findViewById(R.id.et_usage_count);
        binding.etUsageDuration = root.findViewById(R.id.et_usage_duration);
        binding.etRecipient = root.findViewById(R.id.et_recipient);
        binding.etNote = root.findViewById(R.id.et_note);
        binding.llSelling = root.findViewById(R.id.ll_selling);
        binding.llRecipient = root.findViewById(R.id.ll_recipient);
        binding.llDisposal = root.findViewById(R.id.ll_disposal);
        binding.typeViews = new TextView[]{root.findViewById(R.id.tv_active), root.findViewById(R.id.tv_sold),
                root.findViewById(R.id.tv_given), root.findViewById(R.id.tv_discarded), root.findViewById(R.id.tv_lost)};
        for (TextView typeView : binding.typeViews) {
            typeView.setOnClickListener(this);
        }
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        root.findViewById(R.id.iv_save).setOnClickListener(this);
        // The activity is the ResultListener, so the row comes back to onSuccess or onError3
        // below.
        org.slf4j.helpers.g_2.getGoodsById(getApplicationContext(), getIntent().getStringExtra("goodsId"), this);
    }

    /** The goods row: its status shows, then the latest disposal record is loaded. */
    @Override
    public final void onSuccess(Object result) {
        goods = (GoodsBean) result;
        // A missing goods row closes the screen instead of leaving an editor with nothing to edit.
        if (goods == null) {
            finish();
            return;
        }
        // A null or empty stored status counts as active.
        status = TextUtils.isEmpty(goods.getStatus()) ? GoodsBean.STATUS_ACTIVE : goods.getStatus();
        // The tabs are not redrawn here; onSuccess itself never calls refreshTypeViews or
        // refreshFieldVisibility.
        HabitUtils.createSyncService(getApplicationContext())
                .queryLatestRecord(new AdapterItemListener(new MultiActionCallback(this, 0), 10), goods.getId());
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(getApplicationContext(), message);
        finish();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_save) {
            save();
        } else {
            // The tapped tab is found by reference, so status and disposedType take its STATUSES
            // entry; tapping in use sets disposedType to active as well.
            for (int i = 0; i < binding.typeViews.length; i++) {
                if (binding.typeViews[i] == view) {
                    status = disposedType = STATUSES[i];
                }
            }
            refreshTypeViews();
            refreshFieldVisibility();
        }
    }

    /** Highlights the chosen status; a loaded record's type is the chosen one. */
    public final void refreshTypeViews() {
        // disposedType wins over status, so after a tab tap both agree, and a non-empty
        // disposedType decides the highlight.
        if (!TextUtils.isEmpty(disposedType)) {
            status = disposedType;
        }
        for (int i = 0; i < binding.typeViews.length; i++) {
            // Calling equals on the constant avoids a null check; with an unknown status no tab is
            // highlighted.
            boolean selected = STATUSES[i].equals(status);
            binding.typeViews[i].setBackgroundResource(selected ? R.drawable.bg_blue_color_corner_8 : R.color.color_translate);
            binding.typeViews[i].setTextColor(getColor(selected ? R.color.white : R.color.color_title_2));
        }
    }

    /** The disposal fields show only for a disposed status; price and platform only when sold, the recipient only when given. */
    public final void refreshFieldVisibility() {
        // E.g. sold shows the disposal block and the selling row and hides the recipient row;
        // active hides all three.
        boolean active = GoodsBean.STATUS_ACTIVE.equals(status);
        binding.llDisposal.setVisibility(active ? View.GONE : View.VISIBLE);
        binding.llSelling.setVisibility(GoodsBean.STATUS_SOLD.equals(status) ? View.VISIBLE : View.GONE);
        binding.llRecipient.setVisibility(GoodsBean.STATUS_GIVEN.equals(status) ? View.VISIBLE : View.GONE);
    }

    public final void save() {
        // A save tap before the goods row has arrived does nothing.
        if (goods == null) {
            return;
        }
        String disposedAt = binding.etDisposedAt.getText().toString().trim();
        // A blank date falls back to AppUtils.todayDate().
        if (TextUtils.isEmpty(disposedAt)) {
            disposedAt = AppUtils.todayDate();
        }
        // Null means left blank; the boxed types keep blank apart from zero for
        // GoodsStatusSaveCallback.
        Double price = null;
        Integer count = null;
        try {
            String priceText = binding.etSellingPrice.getText().toString().trim();
            if (!priceText.isEmpty()) price = Double.valueOf(priceText);
            String countText = binding.etUsageCount.getText().toString().trim();
            if (!countText.isEmpty()) count = Integer.valueOf(countText);
        } catch (NumberFormatException e) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入正确格式数字");
            return;
        }
        // The status is set on goods before the update so the updated row carries it; the
        // remaining values go to the callback.
        goods.setStatus(status);
        org.slf4j.helpers.g_2.updateGoods(getApplicationContext(), goods, new GoodsStatusSaveCallback(this, disposedAt, price, count,
                binding.etAcquiredAt.getText().toString().trim(),
                binding.etUsageDuration.getText().toString().trim()));
    }

    /** The record was written: the goods screens reload and this one closes. */
    public static void refreshStatus(GoodsStatusEditActivity activity) {
        // Only forwards to onSaveSuccess.
        onSaveSuccess(activity);
    }

    public static void onSaveSuccess(GoodsStatusEditActivity activity) {
        // Two posts on the default bus, a GoodsChangedEvent and then UiHelper's flag state, before
        // the toast; finish runs last.
        EventBus.getDefault().post(new GoodsChangedEvent());
        UiHelper.postFlagState(EventBus.getDefault());
        AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
        activity.finish();
    }
}
