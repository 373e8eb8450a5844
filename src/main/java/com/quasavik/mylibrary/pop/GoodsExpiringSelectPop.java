/*
 * Bottom sheet that lists goods close to expiry and narrows them as the user types. onCreate wires
 * up the search box and list, then queries GoodsCountRepository once. It keeps each item that has
 * a positive count and a day count of 7 or less in allItems, then calls filterItems. filterItems
 * rebuilds the adapter's list from allItems on every call, so allItems stays the full source and
 * the adapter only ever holds a filtered copy. Item taps go to PopCallback with code 4.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FamilyMessageShareHandler;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.lxj.xpopup.core.BottomPopupView;
import app.adapter.MultiTypeItemAdapter;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;

public class GoodsExpiringSelectPop extends BottomPopupView {
    public static final int DEFAULT = 0;
    /** The name SearchTextWatcher and ListFilterPredicate2 read (= DEFAULT). */
    public static final int DEFAULT_VALUE = DEFAULT;

    public final FamilyMessageShareHandler listener;
    public EditText searchInput;
    public TextView emptyView;
    public MultiTypeItemAdapter expiringAdapter;
    /**
     * Raw list of qualifying items, filled in onCreate; it is cleared first so that a repeated
     * onCreate does not duplicate entries.
     */
    public final ArrayList allItems = new ArrayList<>();

    public GoodsExpiringSelectPop(Context context, FamilyMessageShareHandler listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_goods_expiring_select;
    }

    @Override
    public final void onCreate() {
        searchInput = findViewById(R.id.et_search);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        expiringAdapter = new MultiTypeItemAdapter(28);
        expiringAdapter.setOnItemClickListener(new PopCallback(this, 4));
        recyclerView.setAdapter(expiringAdapter);


        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 9));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 9));


        allItems.clear();

        ArrayList<GoodsCountBean> allGoodsCountItems = GoodsCountRepository.queryExpiringGoods(getContext().getApplicationContext());

        for (GoodsCountBean goodsCountItem : allGoodsCountItems) {
            // Null rows and rows with a count of zero or less are skipped before the date is read,
            // so getExpirationTime is never called on null.
            boolean isGiftClass = goodsCountItem == null  || goodsCountItem.getCount() <= 0.0;
            if (isGiftClass) {
                continue;
            }

            //添加即将过期物品
            Long daysUntilExpire = LocalDataUtils.daysUntilDate(goodsCountItem.getExpirationTime());

            // A null day count is treated as not expiring. Any other value up to 7 passes, zero
            // and negatives included; for example, 3 days left is kept and 8 is dropped.
            if (daysUntilExpire != null && daysUntilExpire <= 7) {
                allItems.add(goodsCountItem);
            }
        }
        // Fills the list for the first time; with an empty search box every collected item passes.
        filterItems();
    }

    /**
     * Pads the bottom of the sheet while the keyboard is open, so the end of the list stays
     * reachable. The padding is the view height minus the bottom of the visible window frame,
     * floored at 0; for example, a height of 1800 and a visible bottom of 1200 give 600. With the
     * keyboard closed or no height yet, the padding resets to 0.
     */
    @Override
    public final void onKeyBoardStateChanged(int keyboardHeight) {
        int paddingBottom = 0;
        if (keyboardHeight > 0 && getHeight() > 0) {
            Rect visibleRect = new Rect();
            getWindowVisibleDisplayFrame(visibleRect);
            int visibleBottom = visibleRect.bottom;
            int popupBottom = getHeight();
            paddingBottom = Math.max(0, popupBottom - visibleBottom);
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }

    public final void filterItems() {

        // The query is trimmed and lowercased once here; containsIgnoreCase lowercases only the
        // field side, with the same default locale.
        String query = CommonHelper.getTrimmedText(searchInput).toLowerCase(java.util.Locale.getDefault());
        ArrayList<GoodsCountBean> filteredItems = new ArrayList<>();
        for (GoodsCountBean item : (ArrayList<GoodsCountBean>) allItems) {
            // An empty query keeps every item. Otherwise an item passes if its goods name or its
            // class contains the query; for example, query "milk" keeps an item named "Milk
            // powder".
            if (TextUtils.isEmpty(query)
                    || GoodsSelectPop.containsIgnoreCase(item.getGoodsName(), query)
                    || GoodsSelectPop.containsIgnoreCase(item.getGoodsClass(), query)) {
                filteredItems.add(item);
            }
        }
        expiringAdapter.setList(filteredItems);
        // The empty view appears whenever nothing matches, including when allItems itself is
        // empty.
        emptyView.setVisibility(filteredItems.isEmpty() ? View.VISIBLE : View.GONE);
        // open() runs after each refresh, but only when the container exists.
        if (bottomPopupContainer != null) {
            bottomPopupContainer.open();
        }
    }

}
