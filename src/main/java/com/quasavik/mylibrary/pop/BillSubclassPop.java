/*
 * A search-and-pick pop for bill subclasses. The constructor narrows the given list to the
 * subclasses whose class equals billClass, or keeps all of them when billClass is empty. It hands
 * that list to an adapter on a flexbox layout and wires the search field's text watcher and done
 * action. updateEmptyState switches between the list and an empty message; the message offers to
 * add subclassName once both it and billClass hold text. onShowing copies onPickListener into
 * classPickListener when the latter is still null.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.BillClassBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;
import travel.plan.MultiCallback;

/**
 * Bill subclass picker for one class (billClass), with a search box; when nothing matches, the
 * empty state offers to add the typed name as a subclass of billClass. The pick goes to
 * classPickListener.
 */
public class BillSubclassPop extends BasePopupWindow {
    /**
     * Stays empty unless a non-empty class is passed in. updateEmptyState offers an add only when
     * it is set.
     */
    public String billClass = "";
    /**
     * Holds the type of the last subclass of billClass in the given list, or stays empty when none
     * matches.
     */
    public String billType = "";
    /**
     * Starts empty. The add offer appears only once it holds text.
     */
    public String subclassName = "";
    public final List subclasses;
    /**
     * Stays null when billClass is empty, so the adapter then shows the full list.
     */
    public ArrayList matchedSubclasses = null;
    public final RecyclerView recyclerView;
    public final View emptyLayout;
    public final TextView emptyText;
    public final MultiItemAdapter adapter;
    public ClassPickListener classPickListener;
    /** The pick listener as TravelPlanBillSettingAction sets it; taken as classPickListener on showing when that is unset. */
    public ClassPickListener onPickListener;

    public BillSubclassPop(Context context, String billClass, List subclasses) {
        super(context);
        setContentView(R.layout.pop_bill_subclass);
        this.subclasses = subclasses;
        // throttleFirst keeps only the first tap in each 300 ms window, so a quick double tap is
        // handled once.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSubclassConsumer(this, 0));

        EditText searchInput = findViewById(R.id.et_search);
        if (TextUtils.isEmpty(billClass)) {
            // With no class to narrow by, the keyboard opens at once for searching.
            setAutoShowKeyboard(searchInput, true);
        } else {
            this.billClass = billClass;
            matchedSubclasses = new ArrayList<>();
            // Example: given three subclasses, two of them of billClass, the matched list holds
            // those two in their original order. billType comes from the second of them.
            for (BillClassBean subclass : (List<BillClassBean>) subclasses) {
                if (billClass.equals(subclass.getMyClass())) {
                    matchedSubclasses.add(subclass);
                    billType = subclass.getType();
                }
            }
        }
        searchInput.setOnEditorActionListener(new HideKeyboardOnDoneListener(this, searchInput, 1));
        searchInput.addTextChangedListener(new TextFilterWatcher(this, subclasses, 0));
        setOutSideDismiss(true);

        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.layout_empty);
        emptyText = findViewById(R.id.tv_empty_content);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        adapter = new MultiItemAdapter(22);
        adapter.setList(matchedSubclasses == null ? subclasses : matchedSubclasses);
        // Taps on the empty state, which can be the add offer, are throttled the same way.
        HabitUtils.clicks(emptyLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSubclassConsumer(this, 1));
        // This runs after recyclerView, emptyLayout and emptyText are found, because it reads all
        // three. It runs before the adapter is attached.
        updateEmptyState(adapter.getData());
        adapter.setOnItemClickListener(new PopupCallbacks(this, 10));
        recyclerView.setAdapter(adapter);
        setOnKeyboardChangeListener(new MultiCallback(this, context, 18));
    }

    /** Shows the list, or the empty state: an offer to add the typed name when there is one. */
    public final void updateEmptyState(List beans) {
        // A null list and an empty list both count as no data.
        boolean hasData = beans != null && !beans.isEmpty();
        recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        if (hasData) return;
        if (TextUtils.isEmpty(billClass) || TextUtils.isEmpty(subclassName)) {
            // The flags are reset to 0 here, which drops the underline that the add branch sets on
            // the same TextView.
            emptyText.getPaint().setFlags(0);
            emptyText.setText("暂无数据");
        } else {
            emptyText.getPaint().setFlags(emptyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            emptyText.setText("是否添加「" + subclassName + "」");
        }
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // A listener set directly on classPickListener wins over onPickListener.
        if (classPickListener == null) classPickListener = onPickListener;
    }
}
