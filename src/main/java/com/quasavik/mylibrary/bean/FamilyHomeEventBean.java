/*
 * Describes one event in a home list: a type code, a name and date, optional extra text, optional
 * color and icon resource ids, and the object the event came from. getTypeIconRes turns the type
 * code into an icon resource from the app's generated R class.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.R;

import java.io.Serializable;

public class FamilyHomeEventBean implements Serializable {
    /**
     * Type codes run from 1 to 7, and getTypeIconRes picks an icon for each; any other value gets
     * the home icon.
     */
    public static final int TYPE_TODO_DAY = 1;
    public static final int TYPE_TODO = 2;
    public static final int TYPE_SCHEDULE = 3;
    public static final int TYPE_BILL = 4;
    public static final int TYPE_COUNTDOWN_DAY = 5;
    public static final int TYPE_HABIT = 6;
    public static final int TYPE_EMOTION = 7;

    private int type;
    private String name;
    private String date;

    private String extraText;
    /**
     * These are boxed resource ids so that null can mean none was set. Their getters return null
     * as is, unlike the String getters, which return an empty string.
     */
    private Integer extraTextColorRes;
    private Integer extraIconRes;

    /**
     * Held as a plain Object, so a reader must cast it to whatever class was stored.
     */
    private Object sourceBean;

    /**
     * The extra fields and the source object are not set by the constructor and stay null until
     * their setters run.
     */
    public FamilyHomeEventBean(int type, String name, String date) {
        this.type = type;
        this.name = name;
        this.date = date;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public Integer getExtraIconRes() {
        return extraIconRes;
    }

    public String getExtraText() {
        return extraText == null ? "" : extraText;
    }

    public Integer getExtraTextColorRes() {
        return extraTextColorRes;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public Object getSourceBean() {
        return sourceBean;
    }

    public int getType() {
        return type;
    }

    public int getTypeIconRes() {
        switch (type) {
            case TYPE_TODO_DAY:
                return R.drawable.icon_todo_day;
            case TYPE_TODO:
                return R.drawable.icon_todo;
            case TYPE_SCHEDULE:
                return R.drawable.icon_calendar;
            case TYPE_BILL:
                return R.drawable.icon_pay;
            case TYPE_COUNTDOWN_DAY:
                // The countdown icon comes from the mipmap resources, while the others come from
                // drawable.
                return R.mipmap.icon_countdown_day_yellow;
            case TYPE_HABIT:
                return R.drawable.icon_habit_small;
            case TYPE_EMOTION:
                return R.drawable.icon_emotion;
        }
        // Reached for any type outside 1 to 7, including one set later through setType.
        return R.drawable.icon_home;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExtraIconRes(Integer extraIconRes) {
        this.extraIconRes = extraIconRes;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setExtraTextColorRes(Integer extraTextColorRes) {
        this.extraTextColorRes = extraTextColorRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceBean(Object sourceBean) {
        this.sourceBean = sourceBean;
    }

    public void setType(int type) {
        this.type = type;
    }
}
