package com.google.common.collect;

import android.graphics.Color;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.CalendarDistributeBottomPop;
import com.quasavik.mylibrary.widget.TimeBlock;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Kind 2: CalendarDistributeBottomPop's day view flattens each week entry into its time blocks on
 * the pop's selected week day (start and length from the entry's positions, named after the entry,
 * in the entry's colour, grey when it has none).
 */
public final class c4_2 implements Function {
    public final Object target;
    public final int kind;

    public c4_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        CalendarDistributeBottomPop pop = (CalendarDistributeBottomPop) target;
        CalendarWeekBean bean = (CalendarWeekBean) value;
        int color = TextUtils.isEmpty(bean.getColor()) ? Color.GRAY : Color.parseColor(bean.getColor());
        ArrayList<TimeBlock> blocks = new ArrayList<>();
        for (CalendarWeekBean.PositionBean position : bean.getPositions()) {
            if (position.getWeek() == pop.week) {
                blocks.add(new TimeBlock(position.getHourPosition(), position.getHour(), color, bean.getName()));
            }
        }
        return blocks.stream();
    }
}
