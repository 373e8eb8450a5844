/*
 * Popup listing bill books. The constructor sets the layout and builds a RecyclerView with a
 * MultiTypeAdapter5 whose item clicks go to a BillBookCallbackHandler. It then asks the
 * BillBookApi for the book list through another such handler, and sends add and edit taps to
 * BillBookRefreshConsumer. The shorter constructor supplies the API from
 * LocalDataUtils.createSyncService.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.bill.cloud.BillBookApi;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BillBookPop extends BasePopupWindow {

    public final String bookName;
    public final TagEventListener listener;

    public final RecyclerView recyclerView;
    public final MultiTypeAdapter5 adapter;

    public static final int DEFAULT_VALUE = 0;

    public BillBookPop(Context context, String bookName, TagEventListener listener) {
        this(context, bookName, LocalDataUtils.createSyncService(context), listener);
    }

    public BillBookPop(Context context, String bookName, BillBookApi billBookApi, TagEventListener listener) {
        super(context);
        setContentView(R.layout.pop_bill_book);

        this.bookName = bookName;
        this.listener = listener;

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_control);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new MultiTypeAdapter5(3);
        adapter.setOnItemClickListener(new BillBookCallbackHandler(this));
        recyclerView.setAdapter(adapter);

        // Runs after adapter and recyclerView are assigned, so the handler built from this popup
        // finds them set even if the callback fires at once.
        billBookApi.listBooks(new BillBookCallbackHandler(this));

        // Code 1 is add and 0 is edit.
        HabitUtils.clicksOf(findViewById(R.id.tv_add)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillBookRefreshConsumer(this, 1));
        HabitUtils.clicksOf(findViewById(R.id.tv_edit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillBookRefreshConsumer(this, 0));
    }


    /**
     * Shows the hint and hides the control row; nothing here shows the controls again.
     */
    public final void showEmptyHint() {
        findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_control).setVisibility(View.GONE);
    }
}
