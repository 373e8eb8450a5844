package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import binding.ViewClicks;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.R.ViewIds;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class PersonalInformationInfoBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public PersonalInformationInfoBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void n() {
        // Taps within 300 ms of the first are dropped, so one action cannot fire twice.
        ViewClicks.clicks(findViewById(ViewIds.ll_xhs))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInfoActions(this, 0));
        ((TextView) findViewById(ViewIds.tv_history)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The history text is underlined so it reads as a link. It uses the same 300 ms throttle.
        ViewClicks.clicks(findViewById(ViewIds.tv_history))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInfoActions(this, 1));
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_personal_information_info_bottom;
    }

}
