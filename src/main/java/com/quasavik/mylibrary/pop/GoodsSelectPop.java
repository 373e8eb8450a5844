/*
 * Bottom sheet for picking one goods entry, narrowed by a search box. onCreate wires up the list
 * and the search box, then calls g_2.getAllGoods with a GoodsSelectHandler bound to this popup as
 * the receiver. allItems holds the full source, and filterGoods rebuilds the adapter's list from
 * it on every call. Item taps also go to a GoodsSelectHandler, and containsIgnoreCase is shared
 * with GoodsExpiringSelectPop's filter.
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
import com.quasavik.mylibrary.bean.GoodsBean;
import com.lxj.xpopup.core.BottomPopupView;
import app.adapter.ItemTypeAdapter;

import java.util.ArrayList;

public class GoodsSelectPop extends BottomPopupView {
    public static final int DEFAULT = 0;
    /** The name SearchTextWatcher and ListFilterPredicate2 read (= DEFAULT). */
    public static final int DEFAULT_VALUE = DEFAULT;

    public final FamilyMessageShareHandler listener;
    public EditText searchInput;
    public TextView emptyView;
    public ItemTypeAdapter goodsAdapter;
    /**
     * Unfiltered source list; filterGoods casts each element to GoodsBean, so only GoodsBean
     * entries may be added.
     */
    public final ArrayList allItems = new ArrayList<>();

    public GoodsSelectPop(Context context, FamilyMessageShareHandler listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Expects the query to be lowercased already; the source is lowercased with the default
     * locale, and a null or empty source never matches. Example: source "Rice Cooker" with query
     * "cook" gives true, while query "Cook" gives false.
     */
    public static boolean containsIgnoreCase(String source, String query) {
        return !TextUtils.isEmpty(source) && source.toLowerCase(java.util.Locale.getDefault()).contains(query);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_goods_select;
    }

    @Override
    public final void onCreate() {
        searchInput = findViewById(R.id.et_search);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new ItemTypeAdapter(6);
        goodsAdapter.setOnItemClickListener(new GoodsSelectHandler(this));
        recyclerView.setAdapter(goodsAdapter);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 10));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 10));

        // A separate GoodsSelectHandler instance, not the click listener, receives the result of
        // this call.
        org.slf4j.helpers.g_2.getAllGoods(getContext().getApplicationContext(), new GoodsSelectHandler(this));
    }

    /**
     * Applies the same rule as GoodsExpiringSelectPop. While the keyboard is up and the view has a
     * height, the bottom padding is the height minus the bottom of the visible frame, floored at
     * 0; otherwise it is 0.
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

    public final void filterGoods() {

        // Lowercased here because containsIgnoreCase lowercases only the source side.
        String query = CommonHelper.getTrimmedText(searchInput).toLowerCase(java.util.Locale.getDefault());
        ArrayList<GoodsBean> filteredItems = new ArrayList<>();
        for (Object obj : allItems) {
            GoodsBean item = (GoodsBean) obj;
            // An empty query keeps every item. Otherwise any one of name, class, subclass, remark
            // or code containing the query keeps it; for example, query "123" keeps an item whose
            // code is "A1234" whatever its name.
            if (TextUtils.isEmpty(query)
                    || containsIgnoreCase(item.getName(), query)
                    || containsIgnoreCase(item.getMyClass(), query)
                    || containsIgnoreCase(item.getSubclass(), query)
                    || containsIgnoreCase(item.getRemark(), query)
                    || containsIgnoreCase(item.getCode(), query)) {
                filteredItems.add(item);
            }
        }
        goodsAdapter.setList(filteredItems);
        // The empty view shows when nothing matches, which includes the time before allItems is
        // filled.
        emptyView.setVisibility(filteredItems.isEmpty() ? View.VISIBLE : View.GONE);
        if (bottomPopupContainer != null) {
            bottomPopupContainer.open();
        }
    }
}
