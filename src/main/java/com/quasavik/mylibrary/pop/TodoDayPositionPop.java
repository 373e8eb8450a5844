package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import androidx.media3.exoplayer.u_2;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class TodoDayPositionPop extends BottomPopupView {

    /**
     * Type highlighted when the popup opens; this class never changes it.
     */
    public final int selected;
    public final PopActionListener4 listener;

    public TodoDayPositionPop(Context context,int selected,PopActionListener4 listener) {
        super(context);
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_position;
    }

    @Override
    public final void onCreate() {
        TextView
                tvTopImportant = findViewById(R.id.tv_top),
                tvFirstUndone = findViewById(R.id.tv_first_undone),
                tvImportantBottom = findViewById(R.id.tv_important_bottom),
                tvNonImportant = findViewById(R.id.tv_non_important_bottom);
        // Each view uses the same type number for its colour and its click, so the pairs must stay
        // matched when options change.
        applySelectedColor(tvTopImportant,0);
        applySelectedColor(tvFirstUndone,1);
        applySelectedColor(tvImportantBottom,2);
        applySelectedColor(tvNonImportant,3);

        bindClick(tvTopImportant,0);
        bindClick(tvFirstUndone,1);
        bindClick(tvImportantBottom,2);
        bindClick(tvNonImportant,3);

    }

    /**
     * Colours v blue only when type equals the selected type given to the constructor.
     */
    public final void applySelectedColor(TextView v, int type) {
        int color;
        if(selected == type){
            color = R.color.color_blue;
        }else {
            color = R.color.color_title_2;
        }
        v.setTextColor(getContext().getColor(color));
    }

    /**
     * Every option reuses u_2 with code 26; type tells the options apart.
     */
    public final void bindClick(TextView v,int type){
        HabitUtils.clicks(v).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new u_2(this,type,26));

    }
}
