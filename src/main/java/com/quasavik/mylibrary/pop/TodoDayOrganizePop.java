package com.quasavik.mylibrary.pop;

import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.lxj.xpopup.core.BottomPopupView;

import app.contact.ContactPopCallback;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class TodoDayOrganizePop extends BottomPopupView {
    public static final int defaultType = 0;

    public final RefreshListener callback;
    public final int selectedType;

    public TodoDayOrganizePop(TodoDayActivity todoDayActivity, RefreshListener callback) {
        super(todoDayActivity);
        // Every popup opens with option 0 selected.
        selectedType = 0;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_organize;
    }

    @Override
    public final void onCreate() {
        TextView
                finishedBottom = findViewById(R.id.tv_type_finished_bottom),
                finishedToNonImportant = findViewById(R.id.tv_type_finished_to_non_important),
                finishedToNonImportantUnfinishedToImportant = findViewById(R.id.tv_type_finished_to_non_important_unfinished_to_important);

        TextView organize = findViewById(R.id.tv_organize);

        ImageView ivHelp = findViewById(R.id.iv_help);

        HabitUtils.clicks(ivHelp).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener4(this,26));


        // views and values are parallel arrays: option view i stands for type values[i], which is
        // 0, 1 or 2.
        TextView[] views = new TextView[]{
                finishedBottom,finishedToNonImportant,finishedToNonImportantUnfinishedToImportant
        };
        int[] values = new int[]{
                0,1,2
        };
        // selectedType is final, so this one-element array serves as the mutable cell that the
        // handlers receive.
        int[] selectedTypeT = new int[]{selectedType};

        for(int i=0;i<views.length;i++){

            // Only the opening colours are set here; later recolouring is left to the click
            // handler, which receives all three views and the values.
            int color = selectedTypeT[0]==values[i]?R.color.color_blue:R.color.color_title_2;
            views[i].setTextColor(getContext().getColor(color));
            int finalI = i;

            HabitUtils.clicks(views[i]).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactPopCallback(this,selectedTypeT,values, finalI,views));
        }

        HabitUtils.clicks(organize).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(this,selectedTypeT,23));



    }

}
