/*
 * Bottom sheet with two tappable views, ll_xhs and tv_history. In onCreate each is wired to a
 * PersonalInfoActions listener, with codes 0 and 1, through a click stream where throttleFirst
 * keeps only the first click in each 300 ms. The history text is underlined by OR-ing the
 * underline flag into its paint flags, which keeps the flags already set.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class PersonalInformationInfoBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public PersonalInformationInfoBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        HabitUtils.clicks(findViewById(R.id.ll_xhs))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInfoActions(this, 0));
        ((TextView) findViewById(R.id.tv_history)).getPaint().setFlags(((TextView) findViewById(R.id.tv_history)).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        HabitUtils.clicks(findViewById(R.id.tv_history))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInfoActions(this, 1));
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_personal_information_info_bottom;
    }

}
