/*
 * Pops up a vertical list of text choices, filled by MultiItemAdapter3 from the given text,
 * strings and indexes. The adapter's item clicks go to a PopActionListener4 built with this popup
 * and the code 22, so a chosen row is reported through the public listener fields set on this
 * object. setPopupWidth can be called after construction to force one pixel width onto the popup
 * window, the list's parent view and the list itself, so all three stay the same size.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import app.adapter.MultiItemAdapter3;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TextChoosePop extends BasePopupWindow {
    public OnTextChooseListener listener;
    /** Receives the chosen row index: select(position) (PopActionListener4's item click). */
    public ContentSwitchListener layoutHolder;
    public final RecyclerView recyclerView;
    public final View containerView;
    public int popupWidth;

    public TextChoosePop( final Context context, String text, List<String> infos, List<Integer> indexes) {
        super(context);
        setContentView(R.layout.pop_text_choose);
        recyclerView = findViewById(R.id.recycler_view);
        // The list's direct parent in pop_text_choose is kept as the container whose width
        // setPopupWidth also sets.
        containerView = (View) recyclerView.getParent();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // 设置适配器以及item中数据
        MultiItemAdapter3 adapter = new MultiItemAdapter3(text, infos, indexes);
        // The item-click handler holds a reference to this popup, so the listener fields can be
        // set after construction and still be seen when a row is tapped.
        adapter.setOnItemClickListener(new PopActionListener4(this, 22));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Widths of zero or less leave everything untouched; a positive width is stored and written to
     * the window and to both views' layout params.
     */
    public final void setPopupWidth(int width) {
        if (width <= 0) return;
        this.popupWidth = width;
        // 直接设置 PopupWindow 宽度
        final BasePopupWindow config = this;
        if (width != 0) {
            config.setWidth(width);
        } else {
            config.getClass();
        }
        // 直接设置 container 和 recyclerView 宽度
        if (popupWidth > 0) {
            if (containerView != null) {
                ViewGroup.LayoutParams params = containerView.getLayoutParams();
                // A view with no layout params yet gets new ones with the chosen width and wrapped
                // height, so the width still applies before the view is attached.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params.width = popupWidth;
                }
                containerView.setLayoutParams(params);
            }
            if (recyclerView != null) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params.width = popupWidth;
                }
                recyclerView.setLayoutParams(params);
            }
        }
    }
}
