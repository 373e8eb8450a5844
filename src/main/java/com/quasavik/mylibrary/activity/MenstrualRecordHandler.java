/*
 * Toggles one option of the selected day's record when its button is clicked. Kind 0 edits the
 * symptom string, 11 characters long, and any other kind edits the mood string, 4 characters long.
 * Each character is '0' or '1', one per option, and position picks the character. The new string
 * is saved under "symptom" or "mood", copied into the bean, and the day is redrawn. When no day is
 * selected, nothing happens.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.MenstrualMonthBean;

import java.util.Arrays;

import function.ObjectConsumer;

public final class MenstrualRecordHandler implements ObjectConsumer {
    public final int kind;
    public final MenstrualRecordActivity activity;
    /**
     * Index of the flag to flip. It must be below 11 for symptoms and below 4 for moods, or the
     * array write throws.
     */
    public final int position;

    public MenstrualRecordHandler(MenstrualRecordActivity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void accept(Object function) {
        int kind = this.kind;
        int pos = this.position;
        MenstrualRecordActivity activity = this.activity;
        switch (kind) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) function;
                MenstrualMonthBean menstrualMonthBean = activity.selectedBean;
                if (menstrualMonthBean != null) {
                    String msgNew = menstrualMonthBean.getBean().getSymptom();
                    // A string of the expected length has only the flag at pos flipped: pos 1
                    // turns "0100" into "0000". A string of any other length is replaced by all
                    // '0' with only pos set, so pos 2 gives "00100000000".
                    if (activity.selectedBean.getBean().getSymptom().length() == 11) {
                        char[] arr = msgNew.toCharArray();
                        arr[pos] = arr[pos] == '1' ? '0' : '1';
                        msgNew = new String(arr);
                    } else {
                        char[] arr = new char[11];
                        Arrays.fill(arr, '0');
                        arr[pos] = '1';
                        msgNew = new String(arr);
                    }
                    // Saved first, then mirrored into the in-memory bean, so showBean draws the
                    // new flags.
                    activity.saveValues("symptom", msgNew);
                    activity.selectedBean.getBean().symptom = msgNew;
                    activity.showBean(activity.selectedBean);
                    return;
                }
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) function;
                MenstrualMonthBean menstrualMonthBean2 = activity.selectedBean;
                if (menstrualMonthBean2 != null) {
                    String msgNew = menstrualMonthBean2.getBean().getMood();
                    // Same rule as symptoms with length 4: pos 0 on "" gives "1000", and pos 0 on
                    // "1000" gives "0000".
                    if (activity.selectedBean.getBean().getMood().length() == 4) {
                        char[] arr = msgNew.toCharArray();
                        arr[pos] = arr[pos] == '1' ? '0' : '1';
                        msgNew = new String(arr);
                    } else {
                        char[] arr = new char[4];
                        Arrays.fill(arr, '0');
                        arr[pos] = '1';
                        msgNew = new String(arr);
                    }
                    activity.saveValues("mood", msgNew);
                    activity.selectedBean.getBean().mood = msgNew;
                    activity.showBean(activity.selectedBean);
                    return;
                }
                return;
            }
        }
    }
}
