package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.DateRemarkItem;

import java.util.Arrays;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * One option of MenstrualRecordActivity's symptom (group 0, 11 flags) or mood (group 1, 4 flags)
 * rows: a tap flips the flag at index of the selected day, saves the row and redraws it.
 */
public final class MenstrualOptionConsumer implements Consumer<Object> {
    public final MenstrualRecordActivity activity;
    public final int index;
    public final int group;

    public MenstrualOptionConsumer(MenstrualRecordActivity activity, int index, int group) {
        this.activity = activity;
        this.index = index;
        this.group = group;
    }

    @Override
    public void accept(Object unused) {
        if (activity.selectedBean == null || activity.selectedBean.getBean() == null) return;
        DateRemarkItem bean = activity.selectedBean.getBean();
        int length = group == 0 ? 11 : 4;
        String flags = group == 0 ? bean.symptom : bean.mood;
        // A missing or malformed value counts as all flags off.
        if (flags == null || flags.length() != length) {
            char[] zeros = new char[length];
            Arrays.fill(zeros, '0');
            flags = new String(zeros);
        }
        char[] chars = flags.toCharArray();
        chars[index] = chars[index] == '1' ? '0' : '1';
        String value = new String(chars);
        activity.saveValues(group == 0 ? "symptom" : "mood", value);
        if (group == 0) {
            bean.symptom = value;
        } else {
            bean.mood = value;
        }
        activity.showBean(activity.selectedBean);
    }
}
