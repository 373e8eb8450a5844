/*
 * Holds the state of a note-conversion popup: a callback, the date and tag text, a tag adapter,
 * and a mode that selects which of three sections is visible. setDateVisible only changes mode.
 * refreshSections must be called afterwards for the views to change.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarSelectionCallback;
import com.quasavik.mylibrary.activity.MultiTypeListAdapter;

import razerdp.basepopup.BasePopupWindow;

public class PictureClearToNotePop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;
    public CalendarSelectionCallback callback;
    /** 0=顶部区域，1=日期，2=标签。 */
    public int mode;
    public String dateText;
    public String tagText;
    public MultiTypeListAdapter tagList;

    /** 创建转笔记弹窗。 */
    public PictureClearToNotePop(Context context) {
        super(context);
    }

    /** The date section is mode 1; hiding it goes back to the top section (mode 0). */
    public final void setDateVisible(boolean visible) {
        mode = visible ? 1 : 0;
    }

    /** 根据模式显示顶部、日期或标签区域。 */
    public final void refreshSections() {
        findViewById(R.id.fl_top).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_date).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Because of the short-circuit, tagList is read only in mode 2, so it must be assigned
        // before refreshing in that mode. A mode other than 0, 1 or 2 hides all three sections.
        findViewById(R.id.ll_tag).setVisibility(mode == 2 && tagList.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

}
