/*
 * Shows a fixed edit-or-delete popup. Its constructor routes throttled taps on the edit and delete
 * rows to EditOrDelConsumer with the caller's PopRefreshCallback and the codes 0 and 1, so no
 * separate binding call is needed.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class EditOrDelPop extends BasePopupWindow {

    public EditOrDelPop(Context context, PopRefreshCallback popCallback) {
        super(context);
        setContentView(R.layout.pop_edit_or_del);

        // 修改
        HabitUtils.clicksOf(findViewById(R.id.ll_edit)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EditOrDelConsumer(this, popCallback, 0));

        // 删除
        HabitUtils.clicksOf(findViewById(R.id.ll_del)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EditOrDelConsumer(this, popCallback, 1));


    }


}
