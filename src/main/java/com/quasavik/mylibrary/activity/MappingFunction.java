/*
 * Maps one input to one output, and the mode fixed at construction chooses among thirty branches.
 * The branches take four shapes: read a getter or field of a bean, build a PairKey from a
 * BillPayBean's class and subclass, take the key or value of a Map.Entry with a cast, or return a
 * new empty ArrayList or HashMap whatever the input holds. Every branch first casts the input to
 * the type it expects, so pairing a mode with the wrong input throws ClassCastException. No state
 * is kept between calls besides the mode.
 */
package com.quasavik.mylibrary.activity;

import app.adapter.CalendarItem;
import app.adapter.ContactItem;

import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.NoteDetail;
import com.quasavik.mylibrary.utils.LabeledText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class MappingFunction implements Function {
    /**
     * Values 0 to 28 pick a named case; every other value, negatives included, takes the default,
     * which casts to Integer and returns a new HashMap.
     */
    public final int mode;

    public MappingFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object input) {
        Object obj;
        switch (mode) {
            case 0:
                LinkManagerV2Bean bean = (LinkManagerV2Bean) input;
                int i = ArticleLinkManageActivity.DEFAULT_INDEX;
                String category = bean.getCategory();
                // the part after the first '-'
                int indexOf = category.indexOf(45);
                // For "a-b-c" indexOf gives 1 and the result is "b-c"; with no '-' indexOf gives
                // -1, so substring(0) returns the whole category.
                obj = category.substring(indexOf + 1);
                break;
            case 1:
                BillPayBean billPayBean = (BillPayBean) input;
                int i2 = BillAddActivity.DEFAULT_TYPE;
                // Modes 1 and 3 produce the same key, pairing getMyClass first and getSubclass
                // second.
                obj = new PairKey(billPayBean.getMyClass(), billPayBean.getSubclass());
                break;
            case 2:
                Map.Entry entry = (Map.Entry) input;
                // Modes 2 and 4 return the entry's key cast to PairKey, which throws if the map
                // holds another key type.
                obj = (PairKey) entry.getKey();
                break;
            case 3:
                BillPayBean billPayBean2 = (BillPayBean) input;
                int i3 = BillAddActivity.DEFAULT_TYPE;
                obj = new PairKey(billPayBean2.getMyClass(), billPayBean2.getSubclass());
                break;
            case 4:
                Map.Entry entry2 = (Map.Entry) input;
                obj = (PairKey) entry2.getKey();
                break;
            case 5:
                Map.Entry entry3 = (Map.Entry) input;
                // Modes 5, 7, 23 and 24 return the entry's String key, and modes 6, 8 and 25
                // return its BigDecimal value.
                obj = (String) entry3.getKey();
                break;
            case 6:
                Map.Entry entry4 = (Map.Entry) input;
                obj = (BigDecimal) entry4.getValue();
                break;
            case 7:
                Map.Entry entry5 = (Map.Entry) input;
                obj = (String) entry5.getKey();
                break;
            case 8:
                Map.Entry entry6 = (Map.Entry) input;
                obj = (BigDecimal) entry6.getValue();
                break;
            case 9:
                NoteDetail detail = (NoteDetail) input;
                obj = detail.getTitle();
                break;
            case 10:
                NoteDetail detail2 = (NoteDetail) input;
                obj = detail2.getContent();
                break;
            case 11:
                CalendarRoleBean roleBean = (CalendarRoleBean) input;
                obj = roleBean.getName();
                break;
            case 12:
                CalendarWeekBean weekBean = (CalendarWeekBean) input;
                obj = weekBean.getRole();
                break;
            case 13:
                CalendarWeekBean weekBean2 = (CalendarWeekBean) input;
                obj = weekBean2.getName();
                break;
            case 14:
                CalendarWeekBean weekBean3 = (CalendarWeekBean) input;
                int i4 = CalendarRoleYearActivity.DEFAULT_ZERO;
                // Returns the input bean unchanged.
                obj = weekBean3;
                break;
            case 15:
                ContactBean contactBean = (ContactBean) input;
                int i5 = ContactSearchActivity.NO_TYPE;
                obj = new ContactItem(contactBean, 0);
                break;
            case 16:
                LabeledText labeledText = (LabeledText) input;
                obj = labeledText.label;
                break;
            case 17:
                EmotionBean emotionBean = (EmotionBean) input;
                obj = emotionBean.getEvaluateId();
                break;
            case 18:
                String key = (String) input;
                // The result does not depend on the key: each call returns a new empty ArrayList,
                // as modes 19 and 21 do, so no two calls share a list.
                obj = new ArrayList();
                break;
            case 19:
                String key19 = (String) input;
                int i6 = HabitActivity2.DEFAULT_MODE;
                obj = new ArrayList();
                break;
            case 20:
                String key7 = (String) input;
                // Modes 20, 28 and the default return a new empty HashMap per call in the same
                // way.
                obj = new HashMap();
                break;
            case 21:
                String key8 = (String) input;
                obj = new ArrayList();
                break;
            case 22:
                AppSceneCategoryBean sceneBean = (AppSceneCategoryBean) input;
                obj = sceneBean.getStartTime();
                break;
            case 23:
                Map.Entry entry7 = (Map.Entry) input;
                obj = (String) entry7.getKey();
                break;
            case 24:
                Map.Entry entry8 = (Map.Entry) input;
                obj = (String) entry8.getKey();
                break;
            case 25:
                Map.Entry entry9 = (Map.Entry) input;
                obj = (BigDecimal) entry9.getValue();
                break;
            case 26:
                CalendarItem calendarItem = (CalendarItem) input;
                obj = calendarItem.task;
                break;
            case 27:
                String trimValue = (String) input;
                // trim drops leading and trailing characters at or below a space, so "  tea "
                // becomes "tea"; a null input throws NullPointerException.
                obj = trimValue.trim();
                break;
            case 28:
                Integer key6 = (Integer) input;
                // The input must still be an Integer, or the cast throws before the map is
                // created.
                obj = new HashMap();
                break;
            default:
                Integer key28 = (Integer) input;
                obj = new HashMap();
                break;
        }
        return obj;
    }
}
