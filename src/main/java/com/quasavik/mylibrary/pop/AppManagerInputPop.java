/*
 * Centered input dialog built entirely in its constructor. It shows the given title and subscribes
 * cancel to MultiCallback with code 23. With an AppInfo it prefills the description from category
 * and the tip from version. Without one it hides the delete row and its divider, so only existing
 * entries offer delete. It opens the keyboard on the description and closes on outside touch or
 * back.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

import app.disposal.HabitUtils;

public class AppManagerInputPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Starts false; nothing in this constructor sets it.
     */
    public boolean changed = false;
    public final EditText descriptionInput, tipInput;
    public final TextView deleteText;
    public AppManagerInputPop(Context context, String title, AppInfo appInfo) {
        super(context);

        setContentView(R.layout.pop_app_manager_input);
        setPopupGravity(Gravity.CENTER);
        // Keeps the dialog centered while the keyboard is open.
        setKeyboardGravity(Gravity.CENTER);

        // 取消
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(this, 23)); // 使用 accept 回调接口实现cancel

        // 标题
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        this.descriptionInput = findViewById(R.id.et_description);
        this.tipInput = findViewById(R.id.et_tip);
        this.deleteText = findViewById(R.id.tv_delete);
        View dividerDeleteView = findViewById(R.id.v_divider_delete);

        if (appInfo == null) {
            deleteText.setVisibility(View.GONE);
            dividerDeleteView.setVisibility(View.GONE);
        }

        if (appInfo != null) {

            String descriptionString =  appInfo.category;
            // A null field is shown as empty text instead of reaching setText as null.
            if (descriptionString == null) {
                descriptionString = "";
            }
            descriptionInput.setText(descriptionString);
            // Cursor goes to the end so editing continues after the existing text.
            descriptionInput.setSelection(descriptionInput.getText().toString().length());

            String tipString = appInfo.version;
            if (tipString == null) {
                tipString = "";
            }
            tipInput.setText(tipString);
            tipInput.setSelection(tipInput.getText().toString().length());

        }

        setOutSideDismiss(true);
        // The keyboard opens on the description in both add and edit mode.
        setAutoShowKeyboard(descriptionInput, true);

        setBackPressEnable(true);
    }
}
