/*
 * Shows a bottom popup that loads bill records, lets the user tick several, and hands the ticked
 * ones to a ListLoadCallback. Selection lives in each bean's isSelected flag, so getSelectedItems
 * rescans the adapter data every time it is asked. Item clicks and the load result both go to
 * BillRecordSelectListener instances. The close and confirm buttons go to
 * BillRecordSelectClickListener, each with its own code.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.bill.cloud.BillPayApi;
import app.sync.CloudRepository;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单记录选择弹窗
 * 显示账单列表，支持勾选多条记录
 */
public class BillRecordSelectPop extends BottomPopupView {

    /**
     * Receives the selected beans on confirm; it may be null, in which case confirming only
     * dismisses.
     */
    public final ListLoadCallback selectCallback;
    public final boolean remoteSource;
    public MultiItemAdapter selectAdapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public TextView selectedCountView;
    public TextView confirmView;

    public BillRecordSelectPop(Context context, ListLoadCallback callback, boolean remote) {
        super(context);
        this.selectCallback = callback;
        this.remoteSource = remote;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_record_select;
    }

    @Override
    public final void onCreate() {
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new BillRecordSelectClickListener(this, 0));

        emptyView = findViewById(R.id.tv_empty);
        selectedCountView = findViewById(R.id.tv_selected_count);
        confirmView = findViewById(R.id.tv_confirm);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        selectAdapter = new MultiItemAdapter(19);
        selectAdapter.setOnItemClickListener(new BillRecordSelectListener(this));
        recyclerView.setAdapter(selectAdapter);

        confirmView.setOnClickListener(new BillRecordSelectClickListener(this, 1));

        // Runs before any records load, so the count and the dimmed confirm button reflect the
        // adapter's data at this point.
        updateSelectedCount();

        BillPayApi store;
        // When remoteSource is true the store comes from AppDataUtils.createCacheStore; otherwise
        // a CloudRepository is used.
        if (remoteSource) {
            store = AppDataUtils.createCacheStore(getContext());
        } else {
            store = new CloudRepository(getContext(), 3);
        }
        // fetchPaysPage gets the arguments "" and 100, and its result goes to a listener bound to
        // this popup.
        store.fetchPaysPage("", 100, new BillRecordSelectListener(this));
    }

    public final void updateSelectedCount() {
        List<BillPayBean> selected = getSelectedItems();
        int n = selected.size();
        selectedCountView.setText("已选 " + n + " 条");
        // Dims the confirm button when nothing is ticked; it still accepts clicks, and
        // confirmSelection handles the empty case.
        confirmView.setAlpha(n > 0 ? 1f : 0.5f);
    }

    private List<BillPayBean> getSelectedItems() {
        List<BillPayBean> result = new ArrayList<>();
        // Null entries are skipped; the adapter's data is cast to BillPayBean without a check.
        for (BillPayBean bean : (List<BillPayBean>) selectAdapter.getData()) {
            if (bean != null && bean.isSelected()) {
                result.add(bean);
            }
        }
        return result;
    }

    /** 确认选中 → 返回给回调并关闭 */
    public static void confirmSelection(BillRecordSelectPop pop) {
        List<BillPayBean> selected = pop.getSelectedItems();
        if (selected.isEmpty()) {
            AppDataUtils.showLongToast(pop.getContext(), "请先选择账单记录");
            return;
        }
        if (pop.selectCallback != null) {
            pop.selectCallback.onListLoaded(selected);
        }
        pop.dismiss();
    }

    public static final int DEFAULT_CODE = 0;
}
