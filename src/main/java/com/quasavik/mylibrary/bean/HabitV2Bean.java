/*
 * Describes one habit for a list adapter: layout type, color, a template value, a sort position,
 * an archive code and a lazily created list of HabitMonthBean. Several getters replace missing
 * values: null strings become defaults and show types below 1 become 1, so adapter code always
 * gets a usable item type.
 */
package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HabitV2Bean implements Serializable, MultiItemEntity {
    private String id;
    private String title;
    private String description;
    private int showType;
    private int multiple;
    private int tempType;
    private String tempValue;
    private int position;
    private String color;
    private int archive;
    private String userId;
    private List<HabitMonthBean> months;

    /**
     * The parameter order is multiple then showType, which differs from the field order, and
     * swapped arguments still compile. This form passes an empty user id.
     */
    public HabitV2Bean(String id, String title, String description, int multiple, int showType, int tempType, String tempValue, int position, String color, int archive) {
        this(id, title, description, multiple, showType, tempType, tempValue, position, color, archive, "");
    }

    public HabitV2Bean(String id, String title, String description, int multiple, int showType, int tempType, String tempValue, int position, String color, int archive, String userId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.multiple = multiple;
        this.showType = showType;
        this.tempType = tempType;
        this.tempValue = tempValue;
        this.position = position;
        this.color = color;
        this.archive = archive;
        this.userId = userId;
    }

    public int getArchive() {
        return archive;
    }

    public String getColor() {
        // A null color falls back to "#000000", so callers always receive a non-null value.
        return color == null ? "#000000" : color;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return Math.max(showType, 1);
    }

    /**
     * Neither constructor sets this. It is created empty on the first call and the same list is
     * returned afterwards, so months are added through this getter.
     */
    public List<HabitMonthBean> getMonths() {
        if (months == null) {
            months = new ArrayList<>();
        }
        return months;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getPosition() {
        return position;
    }

    public int getShowType() {
        return Math.max(showType, 1);
    }

    public int getTempType() {
        return tempType;
    }

    public String getTempValue() {
        return tempValue == null ? "" : tempValue;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    /**
     * Only code 1 counts as archived; 0, 2 and every other value return false.
     */
    public boolean isArchived() {
        return archive == 1;
    }

    public void setArchive(int archive) {
        this.archive = archive;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }

    public void setTempValue(String tempValue) {
        this.tempValue = tempValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
