/*
 * Shows a popup built from a layout id supplied by the caller. After construction,
 * bindClickListeners routes throttled taps on the edit and delete rows to EditAndDelClassConsumer,
 * passing the caller's callback and the codes 0 and 1.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class EditAndDelClassPop extends BasePopupWindow {

    /**
     * id is a layout resource; it must contain ll_edit and ll_del so that bindClickListeners can
     * find them.
     */
    public EditAndDelClassPop(Context context, int id) {
        super(context);
        setContentView(id);
    }

    // 绑定编辑和删除按钮的点击事件
    public final void bindClickListeners(final SelectionCallback3 callback) {
        HabitUtils.clicksOf(findViewById(R.id.ll_edit)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EditAndDelClassConsumer(this, callback, 0));

        HabitUtils.clicksOf(findViewById(R.id.ll_del)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EditAndDelClassConsumer(this, callback, 1));
    }


}
