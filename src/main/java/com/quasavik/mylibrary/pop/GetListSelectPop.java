/*
 * Bottom panel that shows items as wrapping text chips so one string can be chosen. The
 * constructor sends close taps to `ClickDispatcher` code 21, and sends item taps and long presses
 * to separate `GetListSelectListener` instances. `setHint` and `setTitle` write and style the
 * header line. `onShowing` copies the `listener` alias into `selectListener` when that is unset.
 * The show and dismiss animations slide the panel vertically over 500 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ReadyCallback;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter5;
import app.habit.ui.ClickDispatcher;
import razerdp.basepopup.BasePopupWindow;
import app.dispatch.UiHelper;

public class GetListSelectPop extends BasePopupWindow {

    public static final int DEFAULT_POSITION = 0;
    public final MultiTypeAdapter5 itemAdapter;
    public StringSelectListener selectListener;
    /** BillSettingClickListener's name for selectListener (taken in onShowing). */
    public StringSelectListener listener;
    public ReadyCallback dismissListener;

    public GetListSelectPop(Context context, ArrayList items) {
        super(context);
        new ArrayList<>();
        setContentView(R.layout.pop_get_list_select);

        // 关闭页面
        ClickDispatcher closeListener = new ClickDispatcher(this, 21);
        findViewById(R.id.iv_close).setOnClickListener(closeListener); // 关闭面板

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Row direction with wrapping lets short items share a line and longer ones flow onto the
        // next.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, FlexDirection.ROW, FlexWrap.WRAP, 0);
        recyclerView.setLayoutManager(layoutManager);

        // 列表初始化
        itemAdapter = new MultiTypeAdapter5(R.layout.item_text_wrap, 16);
        itemAdapter.setList(items);
        itemAdapter.setOnItemClickListener(new GetListSelectListener(this));
        itemAdapter.setOnItemLongClickListener(new GetListSelectListener(this));
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Slides down by the panel's own height; `setFillAfter` holds it off-screen until it is
        // removed.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    /**
     * Each call sets the text, an 18 sp size and the `color_title_2` colour, so the header is
     * styled only once this has been called.
     */
    public final void setHint(String p) {
        TextView hint = findViewById(R.id.tv_hint);
        hint.setText(p);
        hint.setTextSize(18);
        hint.setTextColor(getContext().getColor(R.color.color_title_2));
    }

    /** The title as BillSettingClickListener sets it: the hint line. */
    public final void setTitle(String title) {
        setHint(title);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // A `selectListener` that is already set wins over the `listener` alias.
        if (selectListener == null) selectListener = listener;
    }
}
