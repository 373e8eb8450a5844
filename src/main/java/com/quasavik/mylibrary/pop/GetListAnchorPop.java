/*
 * Popup for `BloggerManagerAddActivity` that lists anchors as wrapping chips. The constructor
 * inflates the layout and sends add taps to `ClickDispatcher` code 20. It shows the hint or hides
 * it when the hint is empty, and binds `GetListAnchorAdapter` to the anchors, with item taps going
 * to `PopupCallbacks` code 29. `selectedAnchors` holds the chosen anchors, and `allowMultiple`
 * defaults to true. When the popup shows, `onShowing` copies `addAnchorListener` into
 * `addListener` if that field is still unset.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BloggerManagerAddActivity;

import java.util.ArrayList;
import java.util.List;

import app.habit.ui.ClickDispatcher;
import razerdp.basepopup.BasePopupWindow;
import app.dispatch.UiHelper;

public class GetListAnchorPop extends BasePopupWindow {

    /**
     * Final and never reassigned, so every reader of the field sees the same selection list for
     * the popup's lifetime.
     */
    public final ArrayList selectedAnchors = new ArrayList();
    public List anchors = new ArrayList<>();
    public MarkerInterface2 addAnchorListener;
    /** addAnchorListener under the name ClickDispatcher's add tap reads (taken in onShowing). */
    public MarkerInterface2 addListener;
    public TextResultCallback anchorListener;
    public final GetListAnchorAdapter anchorAdapter;
    public final TextView addView;
    public boolean allowMultiple = true;

    public GetListAnchorPop(BloggerManagerAddActivity context, String hint, ArrayList anchors) {
        super(context);

        setContentView(R.layout.pop_get_list_anchor);
        // The caller's list replaces the default empty list and is what the adapter is given
        // below.
        this.anchors = anchors;

        TextView hintView = findViewById(R.id.tv_hint);
        addView = findViewById(R.id.tv_add);


        addView.setOnClickListener(new ClickDispatcher(this, 20));


        // 设置提示
        if (hintView != null) {
            if (TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.GONE);
                hintView.setText("");
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
            }
        }


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, FlexDirection.ROW, FlexWrap.WRAP, 0);
        recyclerView.setLayoutManager(layoutManager);

        anchorAdapter = new GetListAnchorAdapter(this);
        anchorAdapter.setList(this.anchors);
        anchorAdapter.setOnItemClickListener(new PopupCallbacks(this, 29));
        recyclerView.setAdapter(anchorAdapter);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // Fills the alias only when it is unset, so a caller that sets `addListener` directly
        // keeps its own listener.
        if (addListener == null) addListener = addAnchorListener;
    }
}
