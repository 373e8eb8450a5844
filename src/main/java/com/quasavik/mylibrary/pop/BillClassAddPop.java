/*
 * Shows a popup for entering a bill class and subclass, with the keyboard opening on the class
 * field. The cancel tap goes to PopActionListener2 with the code 0. The OK tap goes to o0_2
 * together with the action string and the SaveListener, so that handler receives both inputs
 * through this popup.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.widget.EditText;

import androidx.media3.session.o0_2;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * description ：账单分类添加/修改
 */
public class BillClassAddPop extends BasePopupWindow {
    /**
     * These are public so that the tap handlers, which only receive the popup, can read the typed
     * class and subclass.
     */
    public final EditText classInput,subclassInput;
    public final Context context;

    public BillClassAddPop(Context context, String action, SaveListener saveListener) {
        super(context);
        this.context = context;
        this.setContentView(R.layout.pop_bill_class_add);
        classInput = this.findViewById(R.id.et_class);
        subclassInput = this.findViewById(R.id.et_subclass);
        // Focus and the soft keyboard go to the class field when the popup shows, not to the
        // subclass field.
        setAutoShowKeyboard(classInput, true);


        clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this,0));

        // action is passed on unchanged; this class does not read it itself.
        clicksOf(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new o0_2(this,25,action,saveListener));

    }
}
