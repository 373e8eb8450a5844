/*
 * Bottom sheet for editing one calendar record's icon and notes. The caller sets calendar,
 * iconList, selectedIconId, notes, showRemoveButton and the listeners before the popup is shown.
 * onCreate then turns iconList into CalendarItem rows, either flat or grouped under header rows by
 * first-level name. It marks the row whose id matches selectedIconId and records that icon in
 * selectedIcon. Adapter item clicks, the remove link and the save button go to handler objects
 * that receive this popup; the save handler also gets the notes EditText.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IconGroupAdapter;
import app.habit.ui.ClickDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.IconSpanSizeLookup;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IconCalendarRecordEditPop extends BottomPopupView {

    public IconCalendarBean calendar;
    public IconCalendarIconBean selectedIcon;
    public String selectedIconId;
    public String notes;
    public boolean showRemoveButton;
    public Runnable removeListener;
    /** removeListener under the name ClickDispatcher's remove tap reads. */
    public Runnable onConfirm;
    /**
     * Must be non-null and hold IconCalendarIconBean elements before onCreate, which casts and
     * iterates it.
     */
    public List iconList;

    public IconGroupAdapter adapter;

    public PopMarker3 iconClickListener;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_icon_calendar_record_edit;
    }

    @Override
    public final void onCreate() {
        TextView tvRemoveToday = findViewById(R.id.tv_remove_today);
        TextView tvSaveToday = findViewById(R.id.tv_save_today);
        EditText etNotes = findViewById(R.id.et_notes);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // 加载备注
        etNotes.setText(notes != null ? notes : "");

        // IconSpanSizeLookup is given the same 4 as the grid's span count.
        int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

        // hasSecondLevel picks both the adapter's mode and which conversion branch below runs, so
        // the two stay in step.
        adapter = new IconGroupAdapter(calendar.hasSecondLevel());
        gridLayoutManager.setSpanSizeLookup(new IconSpanSizeLookup(this, 4));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // 转换数据
        List<CalendarItem> items = new ArrayList<>();
        if (!calendar.hasSecondLevel()) {
            // 扁平结构
            for (IconCalendarIconBean icon : (List<IconCalendarIconBean>) iconList) {
                CalendarItem item = new CalendarItem(icon);
                // A null selectedIconId matches nothing, leaving selectedIcon as it was. If
                // several icons share the id, each is marked and the last one wins selectedIcon.
                if (icon.getId().equals(selectedIconId)) {
                    item.selected = true;
                    selectedIcon = icon;
                }
                items.add(item);
            }
        } else {
            // 分组结构
            Map<String, List<IconCalendarIconBean>> groupMap = new LinkedHashMap<>();
            for (IconCalendarIconBean icon : (List<IconCalendarIconBean>) iconList) {
                String groupName = icon.getFirstLevelName();
                List<IconCalendarIconBean> group = groupMap.get(groupName);
                if (group == null) {
                    group = new ArrayList<>();
                    groupMap.put(groupName, group);
                }
                group.add(icon);
            }

            for (Map.Entry<String, List<IconCalendarIconBean>> entry : groupMap.entrySet()) {
                // 添加分组header
                items.add(new CalendarItem(entry.getKey()));
                // 添加分组内的图标
                for (IconCalendarIconBean icon : entry.getValue()) {
                    CalendarItem item = new CalendarItem(icon);
                    if (icon.getId().equals(selectedIconId)) {
                        item.selected = true;
                        selectedIcon = icon;
                    }
                    items.add(item);
                }
            }
        }

        adapter.setList(items);
        adapter.setOnItemClickListener(new PopActionListener2(this, 23));

        // 控制删除按钮显示
        tvRemoveToday.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);

        // 如果没有显示删除按钮，调整保存按钮布局
        LinearLayout.LayoutParams saveParams = (LinearLayout.LayoutParams) tvSaveToday.getLayoutParams();
        // Without the remove button, the save button's start margin is set to 0; when the remove
        // button is shown, the layout's margin is kept.
        if (!showRemoveButton) {
            saveParams.setMarginStart(0);
            tvSaveToday.setLayoutParams(saveParams);
        }

        // 设置下划线
        tvRemoveToday.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | tvRemoveToday.getPaintFlags());

        // 设置点击事件
        tvRemoveToday.setOnClickListener(new ClickDispatcher(this, 25));

        // 从输入框读取备注
        tvSaveToday.setOnClickListener(new ClickActionHandler(this, etNotes, 2));
    }

    // ==================== API ====================
    public void setOnIconClickListener(PopMarker3 listener) {
        // The listener is only stored here; onCreate does not pass it to the adapter, whose item
        // clicks go to PopActionListener2.
        this.iconClickListener = listener;
    }

    /**
     * Writes the same listener to both removeListener and onConfirm, so using this setter keeps
     * the two fields equal.
     */
    public void setOnRemoveClick(Runnable listener) {
        this.removeListener = listener;
        this.onConfirm = listener;
    }

    public IconCalendarRecordEditPop(Context context) {
        super(context);
    }
}
