/*
 * Shows a dialog for adding or editing a scenario stock. The constructor sets the title. When an
 * existing stock is given, it also fills the stock's name, search name and positive prices, and
 * reveals the delete row only in that case. Clicks on cancel, the select row and the search icon
 * are throttled and sent to BillTrackStockEditConsumer instances built with codes 0, 1 and 2.
 * showStockPicker lists the security names in a GetListPop whose item listener is such a consumer
 * with code 3.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackScenarioStockBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;

import app.disposal.HabitUtils;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BillTrackStockEditPop extends BasePopupWindow {
    public static final int defaultValue=0;


    public final EditText nameEdit;
    public final EditText searchEdit;
    public final EditText initialPriceEdit;
    public final EditText startPriceEdit;
    public final EditText endPriceEdit;
    public boolean keepOpen = true;
    public final Context context;
    /**
     * Never null: a null list passed in is replaced by an empty one, so showStockPicker can test
     * isEmpty.
     */
    public final List<BillTrackSecurityBean> stocks;

    public BillTrackStockEditPop(final Context context, final String  string,
                                 final BillTrackScenarioStockBean stock, final ArrayList<BillTrackSecurityBean> stocks) {
        super(context);
        this.context = context;
        setContentView(R.layout.pop_bill_track_stock_edit);
        setPopupGravity(17);
        setKeyboardGravity(17);
        this.stocks = stocks == null ? new ArrayList<BillTrackSecurityBean>() : stocks;
        TextView tvTitle = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_stock_name);
        searchEdit = findViewById(R.id.et_search_name);
        initialPriceEdit = findViewById(R.id.et_initial_price);
        startPriceEdit = findViewById(R.id.et_start_price);
        endPriceEdit = findViewById(R.id.et_end_price);
        LinearLayout selectLayout = findViewById(R.id.ll_stock_select);
        tvTitle.setText(string);
        // A non-null stock means editing, and its stock and search names must be non-null because
        // their lengths are read. Prices of zero or less leave their fields empty. Each
        // setSelection puts the cursor after the filled-in text.
        if (stock != null) {
            nameEdit.setText(stock.getStockName());
            nameEdit.setSelection(stock.getStockName().length());
            searchEdit.setText(stock.getSearchName());
            searchEdit.setSelection(stock.getSearchName().length());
            if (stock.getInitialPrice() > 0.0) {
                initialPriceEdit.setText(String.valueOf(stock.getInitialPrice()));
                initialPriceEdit.setSelection(initialPriceEdit.getText().toString().length());
            }
            if (stock.getStartPrice() > 0.0) {
                startPriceEdit.setText(String.valueOf(stock.getStartPrice()));
                startPriceEdit.setSelection(startPriceEdit.getText().toString().length());
            }
            if (stock.getEndPrice() > 0.0) {
                endPriceEdit.setText(String.valueOf(stock.getEndPrice()));
                endPriceEdit.setSelection(endPriceEdit.getText().toString().length());
            }
            findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_delete).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
            findViewById(R.id.divider_delete).setVisibility(View.GONE);
        }
        // throttleFirst passes the first click and drops any others within the next 300
        // milliseconds, so a double tap fires once.
        Observable clickOf = HabitUtils.clicksOf(findViewById(R.id.tv_cancel));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        clickOf.throttleFirst(300L, unit).subscribe(new BillTrackStockEditConsumer(this, 0));
        HabitUtils.clicksOf(selectLayout).throttleFirst(300L, unit).subscribe(new BillTrackStockEditConsumer(this, 1));
        HabitUtils.clicksOf(findViewById(R.id.iv_stock_search)).throttleFirst(300L, unit).subscribe(new BillTrackStockEditConsumer(this, 2));
        // Tapping outside the popup or pressing back dismisses it.
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    /**
     * Does nothing when there are no stocks. names keeps the order of stocks, so position i in the
     * list matches stocks.get(i).
     */
    public final void showStockPicker() {
        if (stocks.isEmpty()) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (BillTrackSecurityBean stock : stocks) {
            names.add(stock.getName());
        }
        GetListPop pop = new GetListPop(getContext(), names);
        pop.itemListener = new BillTrackStockEditConsumer(this, 3);
        pop.setBackgroundColor(Color.parseColor("#66000000"));
        pop.showPopupWindow();
    }

}
