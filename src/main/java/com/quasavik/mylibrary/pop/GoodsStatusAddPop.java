/*
 * Add-or-edit form for a goods status, with a name field and a count field. The caller sets
 * status, or leaves it null for a new entry, and then calls initViews. initViews fills the form
 * when editing and attaches the button handlers. Cancel, delete and OK each go to a
 * GoodsStatusSaveConsumer, with codes 0, 1 and 2, throttled to one click per 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.GoodsStatusBean;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class GoodsStatusAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT = 0;

    public EditText nameInput;
    public EditText countInput;
    public GoodsStatusBean status;
    public GoodsStatusListener listener;
    public int editMode;

    public GoodsStatusAddPop(Context context) {
        super(context);


    }


    /**
     * Finds its views with findViewById, so the popup's content must already be in place; each
     * call subscribes the three buttons again.
     */
    public final void initViews() {
        // 初始化视图元素
        nameInput = findViewById(R.id.et_name);
        countInput = findViewById(R.id.et_count);

        // 如果有状态数据，填充表单
        if (status != null) {
            TextView tvDelete = findViewById(R.id.tv_delete);
            TextView tvOk = findViewById(R.id.tv_ok);
            tvOk.setText("编辑");
            tvDelete.setVisibility(View.VISIBLE);
            // A status tied to a goods id shows the goods name and locks the name field. A status
            // without one shows its status name and stays editable.
            if (!TextUtils.isEmpty(status.getGoodsId())) {
                nameInput.setText(status.getName());
                nameInput.setEnabled(false);
            } else {
                nameInput.setText(status.getStatusName());
                CommonHelper.moveCursorToEnd(nameInput);
            }
            // The count is shown through string concatenation, with the cursor moved to the end
            // for editing.
            countInput.setText(status.getCount() + "");
            CommonHelper.moveCursorToEnd(countInput);
        } else {
            // Only a new entry opens the keyboard on the name field.
            setAutoShowKeyboard(nameInput, true);
        }

        setOutSideDismiss(true);
        setBackPressEnable(true);

        HabitUtils.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsStatusSaveConsumer(this, 0));

        HabitUtils.clicks(findViewById(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsStatusSaveConsumer(this, 1));

        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsStatusSaveConsumer(this, 2));

    }



}
