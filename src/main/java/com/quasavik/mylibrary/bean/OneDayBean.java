/*
 * Describes one entry shown for a day: its date, a numeric type taken from the constants below,
 * text, optional image paths and a CalendarWeekBean position, all fixed by the constructor. The
 * type selects the entry's icon through getTypeImage. Three display flags, a headline tag and an
 * attached raw object are filled in later through setters, so a freshly built entry has every flag
 * false and no tag.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OneDayBean implements Serializable {
    /**
     * The int codes are matched with == in getTypeImage; a new type needs a constant here and, for
     * an icon of its own, a branch there.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BILL_PAY = 1;
    public static final int TYPE_EMOTION = 2;
    public static final int TYPE_TODO_DAY = 3;
    public static final int TYPE_CALENDAR = 4;
    public static final int TYPE_TODO = 5;
    public static final int TYPE_MENSTRUAL = 6;     // 生理期
    public static final int TYPE_HABIT = 7;         // 习惯
    public static final int TYPE_COUNTDOWN_DAY = 8; // 纪念日
    public static final int TYPE_GOODS = 9;         // 物品
    public static final int TYPE_MOVIE = 10;        // 影视
    public static final int TYPE_DRINK = 11;        // 饮品
    public static final int TYPE_FOOD = 12;         // 食谱
    public static final int TYPE_CARD_NOTE = 16;    // 名片
    public static final int TYPE_LINK = 17;         // 链接
    public static final int TYPE_PERSONAL_NOTE = 18; // 个人笔记
    public static final int TYPE_BLOGGER = 19;       // 作者
    public static final int TYPE_FILE_MANAGER = 20; // 文件管理

    private String date;
    private int type;
    private String text;
    /**
     * These three flags start false and change only through setDifferent, setFirst and setEnd.
     */
    private boolean different = false;
    private boolean isFirst = false;
    private boolean end = false;
    private ArrayList<String> images;
    private CalendarWeekBean.PositionBean positionBean;
    private String tagText; // 特殊样式类型主标题
    private Object obj; // 附带的原始数据

    public OneDayBean(String date, int type, String text, ArrayList<String> images, CalendarWeekBean.PositionBean positionBean) {
        this.date = date;
        this.type = type;
        this.text = text;
        this.images = images;
        this.positionBean = positionBean;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getImages() {
        // When no list was given, a new empty list is returned on each call and not stored, so
        // adding to it does not change this entry.
        return images == null ? new ArrayList<>() : images;
    }

    public Object getObj() {
        // Returns an empty string rather than null when nothing was attached, so check the runtime
        // type before casting the result.
        return obj == null ? "" : obj;
    }

    public CalendarWeekBean.PositionBean getPositionBean() {
        return positionBean;
    }

    public String getTagText() {
        // Null until setTagText is called; the constructor does not set it.
        return tagText;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /**
     * Tests the type codes in order and returns the first matching icon resource; TYPE_BLOGGER
     * yields a mipmap avatar rather than a drawable. Any code without a branch, such as TYPE_ALL,
     * TYPE_HABIT, TYPE_GOODS or TYPE_DRINK, falls through to icon_habit_small; for example type 8
     * (TYPE_COUNTDOWN_DAY) fails all twelve tests and gets that icon.
     */
    public int getTypeImage() {
        return type == TYPE_BILL_PAY ? R.drawable.icon_pay_purple :
                type == TYPE_TODO ? R.drawable.icon_todo_red :
                        type == TYPE_EMOTION ? R.drawable.icon_emotion_pink :
                                type == TYPE_TODO_DAY ? R.drawable.icon_todo_day_blue :
                                        type == TYPE_MENSTRUAL ? R.drawable.icon_menstrual :
                                                type == TYPE_CALENDAR ? R.drawable.icon_calendar :
                                                        type == TYPE_MOVIE ? R.drawable.icon_movie :
                                                                type == TYPE_CARD_NOTE
                                                                        ? R.drawable.icon_card_note :
                                                                        type == TYPE_LINK
                                                                                ? R.drawable.icon_link
                                                                                : type ==
                                                                                TYPE_PERSONAL_NOTE
                                                                                ? R.drawable.icon_edit
                                                                                : type ==
                                                                                TYPE_BLOGGER
                                                                                ? R.mipmap.bg_default_avatar
                                                                                : type ==
                                                                                TYPE_FILE_MANAGER
                                                                                ? R.drawable.icon_file_manager
                                                                                : R.drawable.icon_habit_small;
    }

    public boolean isDifferent() {
        return different;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setDifferent(boolean different) {
        this.different = different;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
