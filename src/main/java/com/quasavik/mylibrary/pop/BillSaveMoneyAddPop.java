/*
 * Shows a centred popup for adding or editing a saving item with a name and a target amount. The
 * add constructor leaves saveMoneyBean null. The edit constructor stores the bean, pre-fills both
 * fields, shows the delete button, and gives the cancel listener a different code. bindActions
 * must be called separately to hook up the confirm and delete buttons to a DismissCallback, each
 * throttled to 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** 储蓄项（名称 + 目标金额）的添加/编辑弹窗 */
public class BillSaveMoneyAddPop extends BasePopupWindow {
    /**
     * Null when the add constructor built the popup; set to the edited bean otherwise.
     */
    public BillSaveMoneyBean saveMoneyBean;
    public final EditText nameEdit;
    public final EditText priceEdit;

    /**
     * 构造添加储蓄项弹窗（新建储蓄项）
     * @param activity 宿主 Activity
     */
    public BillSaveMoneyAddPop(androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
        setContentView(R.layout.pop_bill_save_money_add);
        findViewById(R.id.tv_cancel).setOnClickListener(new BillSaveMoneyAddClickListener(this, 0));
        nameEdit = findViewById(R.id.et_name);
        priceEdit = findViewById(R.id.et_price);
        setPopupGravity(android.view.Gravity.CENTER);
        // Puts the cursor at the end of the name text, which here is whatever the layout provides.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        // Opens the keyboard focused on the name field when the popup shows.
        setAutoShowKeyboard(nameEdit, true);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    /**
     * 构造编辑储蓄项弹窗（编辑已有储蓄项，预填名称和目标金额）
     * @param activity 宿主 Activity
     * @param bean     待编辑的储蓄项数据
     */
    public BillSaveMoneyAddPop(androidx.appcompat.app.AppCompatActivity activity, BillSaveMoneyBean bean) {
        super(activity);
        setContentView(R.layout.pop_bill_save_money_add);
        saveMoneyBean = bean;
        findViewById(R.id.tv_cancel).setOnClickListener(new BillSaveMoneyAddClickListener(this, 1));
        nameEdit = findViewById(R.id.et_name);
        priceEdit = findViewById(R.id.et_price);
        nameEdit.setText(bean.getName());
        nameEdit.setSelection(nameEdit.getText().toString().length());
        // The target is turned into text by concatenation and the cursor is moved to its end.
        priceEdit.setText(bean.getTarget() + "");
        priceEdit.setSelection(priceEdit.getText().toString().length());
        // Only the edit constructor makes the delete button visible; the add constructor leaves it
        // as the layout defines it.
        findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
        setPopupGravity(android.view.Gravity.CENTER);
        setAutoShowKeyboard(nameEdit, true);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    /**
     * 注册「确认」和「删除」按钮的防抖点击事件
     * @param listener 确认/删除时的回调
     */
    public final void bindActions(DismissCallback listener) {
        // Confirm and delete share one handler class with codes 0 and 1; throttleFirst lets only
        // the first click in each 300 ms window through.
        HabitUtils.clicksOf(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillSaveMoneyActionHandler(this, listener, 0));
        HabitUtils.clicksOf(findViewById(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillSaveMoneyActionHandler(this, listener, 1));
    }

    public static final int DEFAULT_CODE = 0;
}
