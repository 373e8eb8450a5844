/*
 * Dispatches the cookbook detail screen's taps by mode: closing, showing ingredients, opening the
 * more menu, starting or resetting cooking, adding a step, or pasting steps in bulk. The popups
 * reach back into the activity through the callback objects given to them. Taps on popup rows are
 * throttled, so a quick double tap acts once.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.CookBookDetailMoreClickListener;
import com.quasavik.mylibrary.pop.CookBookDetailMorePop;
import com.quasavik.mylibrary.pop.CookBookFoodIngredientsBottomPop;
import com.quasavik.mylibrary.pop.CookBookStepBatchPop;
import com.quasavik.mylibrary.pop.CookBookStepPasteListener;
import com.quasavik.mylibrary.pop.CookBookStepPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;
import app.disposal.HabitUtils;
import function.ObjectConsumer;
import com.lxj.xpopup.core.PopupInfo;

import java.util.concurrent.TimeUnit;

/** 菜谱详情点击监听 */
public final class CookBookDetailClickListener implements ObjectConsumer {

    public final CookBookDetailActivity activity;
    public final int mode;

    public CookBookDetailClickListener(CookBookDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (mode){
            case 0:{
                activity.finish();
                break;
            }
            case 1: {
                // With no ingredients yet, the user goes straight to the ingredients editor with
                // the whole cookbook as the "bean" extra; otherwise the list opens in a bottom
                // sheet.
                if (activity.cookBook.getFoodIngredients().isEmpty()) {
                    Intent intent = new Intent(activity, CookBookFoodIngredientsActivity.class);
                    intent.putExtra("bean", activity.cookBook);
                    activity.startActivity(intent);
                } else {
                    XPopup.Builder builder = new XPopup.Builder();
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnBackPressed = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    BasePopupView pop = new CookBookFoodIngredientsBottomPop(activity, activity.cookBook, null);
                    // Setting the options before show() makes back press and outside taps dismiss
                    // the sheet, and makes dismissal destroy it.
                    pop.popupInfo = options;
                    pop.show();
                }
                break;
            }
            case 2: {
                Context applicationContext = activity.getApplicationContext();
                // One callback in mode 0 is shared by the edit, link and delete rows, and each
                // row's listener passes its own index 0, 1 or 2.
                CallbackDispatcher4 callback = new CallbackDispatcher4(activity, 0);
                boolean noLink = TextUtils.isEmpty(activity.cookBook.getLink());
                CookBookDetailMorePop pop = new CookBookDetailMorePop(applicationContext);
                pop.setContentView(R.layout.pop_cook_book_detail_more);
                // Without a link the link row is hidden, so its listener below can never fire.
                if (noLink) {
                    pop.findViewById(R.id.ll_link).setVisibility(View.GONE);
                }
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // throttleFirst keeps the first click in each 300 ms window and drops the rest.
                // For example, taps at 0 and 200 ms give one action, and a tap at 350 ms gives a
                // second.
                HabitUtils.clicks(pop.findViewById(R.id.ll_edit)).throttleFirst(300L, unit)
                        .subscribe(new CookBookDetailMoreClickListener(pop, callback, 0));
                HabitUtils.clicks(pop.findViewById(R.id.ll_link)).throttleFirst(300L, unit)
                        .subscribe(new CookBookDetailMoreClickListener(pop, callback, 1));
                HabitUtils.clicks(pop.findViewById(R.id.ll_delete)).throttleFirst(300L, unit)
                        .subscribe(new CookBookDetailMoreClickListener(pop, callback, 2));
                // 80 equals Android's Gravity.BOTTOM.
                pop.setPopupGravity(80);
                pop.showPopupWindow((ImageView) activity.binding.primary);
                break;
            }
            case 3: {
                String cookingDataString = PrefsStore.getInstance(
                        activity.getApplicationContext()).prefs.getString("cookingData", "");
                // Saved cooking data means a session is in progress, so the user must confirm
                // clearing it first. An empty value goes straight to the ingredients view.
                if (TextUtils.isEmpty(cookingDataString)) {
                    activity.showFoodIngredients();
                }else {
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(),"是否清除当前烹饪数据？","清除");
                    pop.setOkCallback(new CookBookDetailCallback2(activity));
                    pop.showPopupWindow();
                }
                break;
            }
            case 4: {
                // The step popup gets null as its second argument and reports back through
                // CookBookStepHandler.
                new CookBookStepPop(activity, null, new CookBookStepHandler(activity)).showPopupWindow();
                break;
            }
            default: {
                Context applicationContext = activity.getApplicationContext();
                CookBookDetailCallback callback = new CookBookDetailCallback(activity);
                CookBookStepBatchPop pop = new CookBookStepBatchPop(applicationContext);
                pop.setContentView(R.layout.pop_cook_book_step_batch);
                // The switch and text field are stored on the popup before the listeners are
                // wired, so listeners holding the popup can read them.
                pop.switchButton = (SwitchButton) pop.findViewById(R.id.switch_cover);
                EditText contentEdit = pop.editText = (EditText) pop.findViewById(R.id.et_content);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                HabitUtils.clicks(pop.findViewById(R.id.tv_cancel)).throttleFirst(300L, unit)
                        .subscribe(new CookBookStepPasteListener(pop, 0));
                HabitUtils.clicks(pop.findViewById(R.id.iv_copy)).throttleFirst(300L, unit)
                        .subscribe(new CookBookStepPasteListener(pop, 1));
                // OK goes to PopActionListener mode 16 with CookBookDetailCallback, while cancel
                // and copy use CookBookStepPasteListener modes 0 and 1.
                HabitUtils.clicks(pop.findViewById(R.id.tv_ok)).throttleFirst(300L, unit)
                        .subscribe(new PopActionListener(pop, callback, 16));
                // The keyboard opens with focus on the content field, and the popup adapts its
                // position to the keyboard.
                pop.setAutoShowKeyboard(contentEdit, true);
                pop.setKeyboardAdaptive(true);
                pop.setKeyboardGravity(16);
                pop.showPopupWindow();
                break;
            }
        }
    }
}
