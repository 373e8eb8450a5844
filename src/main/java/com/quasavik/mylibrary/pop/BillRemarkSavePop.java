/*
 * Shows a confirmation popup that sets the old remark beside the new type, class, account and
 * remark. Close, cancel, save and no-save each send their clicks to a BillRemarkSaveConsumer with
 * its own code. The clicks are throttled, so only the first click in any 300 ms window gets
 * through. Slide-in and slide-out animations match the other remark popups.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单备注保存确认弹窗
 */
public class BillRemarkSavePop extends BasePopupWindow {
    /**
     * isExpense is an int stored as billType; 0 displays "支出" and any other value displays "收入".
     * selectClass and remarkMark become the parent and sub class names.
     */
    public BillRemarkSavePop(Context context, String oldRemark, int isExpense, String account, String selectClass, String remarkMark, String remarkResult) {
        super(context);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.pop_bill_remark_save);
        // The final fields declared further down are assigned here, before the text views read
        // them.
        this.oldRemark = oldRemark;
        this.billType = isExpense;
        this.accountName = account;
        this.parentClassName = selectClass;
        this.subClassName = remarkMark;
        this.remarkText = remarkResult;

        TextView tvOldRemark = findViewById(R.id.tv_old_remark);
        TextView tvType = findViewById(R.id.tv_type);
        TextView tvClass = findViewById(R.id.tv_class);
        TextView tvAccount = findViewById(R.id.tv_account);
        TextView tvRemark = findViewById(R.id.tv_remark);
        TextView btnSave = findViewById(R.id.tv_save);
        TextView btnBottomOld = findViewById(R.id.tv_cancel);
        TextView btnTopOldNoSave = findViewById(R.id.tv_no_save);

        // 不保存按钮加下划线
        btnTopOldNoSave.getPaint().setFlags(btnTopOldNoSave.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // 关闭按钮：300ms 防抖
        HabitUtils.clicksOf(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSaveConsumer(this, 0));

        // 取消按钮
        HabitUtils.clicksOf(btnBottomOld).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSaveConsumer(this, 1));

        // 保存按钮
        HabitUtils.clicksOf(btnSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSaveConsumer(this, 2));

        // 不保存按钮
        HabitUtils.clicksOf(btnTopOldNoSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSaveConsumer(this, 3));

        // 填充数据
        tvOldRemark.setText(oldRemark);
        tvType.setText(billType == 0 ? "支出" : "收入");
        // Shown as "parent / sub"; string concatenation prints a null name as "null".
        tvClass.setText(parentClassName + " / " + subClassName);
        tvAccount.setText(accountName);
        tvRemark.setText(remarkText);
    }

    public final String oldRemark;
    public final int billType;
    public final String accountName;
    public final String parentClassName;
    public final String subClassName;
    public final String remarkText;

    @Override
    public final Animation onCreateDismissAnimation() {
        // Slides down out of view by the popup's own height and holds the end frame.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f
        );
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Slides up from one full height below into place over 500 ms.
        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        outAnimation.setDuration(500);
        outAnimation.setFillAfter(true);
        return outAnimation;
    }

    public static final int DEFAULT_CODE = 0;
}
