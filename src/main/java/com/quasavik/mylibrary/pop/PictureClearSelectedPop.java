/*
 * Shows the records picked for deletion in a horizontal list, titled with the count that was
 * passed in. Item clicks go to PopActionListener3 with code 11 together with the callback. All
 * setup happens in the constructor.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarSelectionCallback;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.PictureClearActivity;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class PictureClearSelectedPop extends BasePopupWindow {
    public final TextView titleView;
    public final MultiTypeItemAdapter adapter;

    /** 展示已选中待删除的图片项。 */
    public PictureClearSelectedPop(PictureClearActivity activity, ArrayList records, final int count, final CalendarSelectionCallback callback) {
        super(activity);
        setContentView(R.layout.pop_picture_clear_selected);
        titleView = (TextView) findViewById(R.id.tv_title);
        RecyclerView listView = (RecyclerView) findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MultiTypeItemAdapter(this);
        listView.setAdapter(adapter);
        // new ArrayList copies the incoming list, so later changes to the caller's list do not
        // reach the adapter.
        adapter.setList(new ArrayList(records));
        // The title shows the count argument, not records.size(), so the two can differ if the
        // caller passes different values.
        titleView.setText("已选中删除 " + count);
        adapter.setOnItemClickListener(new PopActionListener3(this, callback, 11));
    }
}
