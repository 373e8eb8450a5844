/*
 * Shows a bottom popup for editing a task description with a formatting toolbar. Set desc before
 * the popup is created, since onCreate copies it into the edit field and puts the cursor at its
 * end. Each toolbar tap is throttled to the first within 300 ms. Close and the text button go to
 * MultiActionHandler; save and five insert buttons go to WorkTaskDescToolbarListener with indices
 * 0–5.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.WorkTaskDetailCallback;
import app.disposal.HabitUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class WorkTaskDescEditPop extends BottomPopupView {
    public static final int DEFAULT_TYPE=0;
    public String desc;
    public WorkTaskDetailCallback editor;

    public WorkTaskDescEditPop(Context context) {
        super(context);
    }

    /**
     * Prefixes the snippet so it starts a fresh paragraph. It adds nothing if the field is empty
     * or the two characters before the cursor are both newlines, one newline after a single one,
     * and two otherwise. With "abc" and the cursor at 3, "\n\n" plus the text is inserted, then
     * the cursor moves past the whole insertion.
     */
    public static void insertText(EditText editText, String text) {
        int cursorPosition = editText.getSelectionStart();
        String str = editText.getText().toString();
        boolean containsOnlyWhiteSpace = TextUtils.isEmpty(str);
        if (!containsOnlyWhiteSpace) {
            boolean flag = cursorPosition > 1 && str.substring(cursorPosition - 2, cursorPosition).equals("\n\n");
            text = (flag ? "" : (cursorPosition > 0 && str.charAt(cursorPosition - 1) == '\n' ? "\n" : "\n\n")).concat(text);
        }
        editText.getText().insert(cursorPosition, text);
        editText.requestFocus();
        editText.setSelection(cursorPosition + text.length());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_work_task_desc_edit;
    }

    @Override
    public final void onCreate() {
        final EditText etDesc = findViewById(R.id.et_desc);
        // An empty or null desc skips the selection call, leaving the cursor at the field's start.
        String string = desc;
        etDesc.setText(string);
        if (!TextUtils.isEmpty(string)) etDesc.setSelection(string.length());

        // Close passes this popup with index 1 while the text button passes the edit field with
        // index 2, so MultiActionHandler acts on a different target for each index.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MultiActionHandler(this, 1));

        HabitUtils.clicks(findViewById(R.id.iv_save)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskDescToolbarListener(this, etDesc, 0));

        HabitUtils.clicks(findViewById(R.id.iv_text)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MultiActionHandler(etDesc, 2));

        HabitUtils.clicks(findViewById(R.id.iv_todo)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskDescToolbarListener(this, etDesc, 1));

        HabitUtils.clicks(findViewById(R.id.iv_dividing_line)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskDescToolbarListener(this, etDesc, 2));

        HabitUtils.clicks(findViewById(R.id.iv_block_quote)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskDescToolbarListener(this, etDesc, 3));

        HabitUtils.clicks(findViewById(R.id.iv_bullet_list)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskDescToolbarListener(this, etDesc, 4));

        HabitUtils.clicks(findViewById(R.id.iv_ordered_list)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WorkTaskDescToolbarListener(this, etDesc, 5));
    }


}
