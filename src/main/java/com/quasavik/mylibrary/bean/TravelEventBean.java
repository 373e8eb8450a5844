/*
 * Represents one event on a day of a travel plan, with its hour, type, name, remark, reservation
 * status and date, and images. The one-argument constructor builds a bean that holds just a day
 * number. The longer constructors fill the event fields and split the comma-separated image string
 * into the images list. The flags firstDate, today, end, pending, completed and
 * dayPlaceSelectable, the day texts and parentId are set only through setters. getName, getHour,
 * getId, getRemark and getReservationDate return the raw field, while the other String getters
 * turn null into "".
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings({"DefaultLocale", "unused", "RedundantSuppression"})
public class TravelEventBean implements Serializable {
    // attr starts as "", and its getter also maps null to "", so getAttr never returns null.
    private String id, infoId, hour, name, remark, image, attr = "", reservationDate, dayDateText, dayPlacesText, parentId;
    private int day, type, reservationStatus;
    private boolean firstDate = false, today = false, end = false, pending = false, completed = false, dayPlaceSelectable;
    // Built from the image string by the image-taking constructor and by setImage. After the
    // day-only constructor it stays null until getImages creates an empty list.
    private ArrayList<String> images;

    public TravelEventBean(int day) {
        this.day = day;
    }

    public TravelEventBean(String id, String infoId, int day, String hour, int type, String name, String remark, int reservationStatus, String reservationDate) {
        // Delegates with an empty image string, which yields an empty images list.
        this(id, infoId, day, hour, type, name, remark, reservationStatus, reservationDate, "");
    }

    public TravelEventBean(String id, String infoId, int day, String hour, int type, String name, String remark, int reservationStatus, String reservationDate, String image) {
        this.id = id;
        this.infoId = infoId;
        this.day = day;
        this.hour = hour;
        this.type = type;
        this.name = name;
        this.remark = remark;
        this.reservationStatus = reservationStatus;
        this.reservationDate = reservationDate;
        this.image = image;
        // TextUtils.isEmpty treats both null and "" as empty, so either leaves images empty
        // instead of holding one blank entry. Otherwise "a.jpg,b.jpg" becomes [a.jpg, b.jpg].
        // split drops trailing empty pieces, so "a.jpg," gives one element, but a leading comma
        // keeps an empty first element.
        if(!TextUtils.isEmpty(image)) {
            this.images = new ArrayList<>(Arrays.asList(image.split(",")));
        } else {
            this.images = new ArrayList<>();
        }
    }

    public String getAttr() {
        return attr == null ? "" : attr;
    }

    public int getDay() {
        return day;
    }

    public String getDayDateText() {
        return dayDateText == null ? "" : dayDateText;
    }

    public String getDayPlacesText() {
        return dayPlacesText == null ? "" : dayPlacesText;
    }

    public String getHour() {
        return hour;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    // Returns the stored list itself, so adding or removing paths changes this bean's list but not
    // the image string.
    public ArrayList<String> getImages() {
        if(images == null)
            this.images = new ArrayList<>();
        return images;
    }

    public String getInfoId() {
        return infoId == null ? "" : infoId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public String getRemark() {
        return remark;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public int getReservationStatus() {
        return reservationStatus;
    }

    public int getType() {
        return type;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isDayPlaceSelectable() {
        return dayPlaceSelectable;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isFirstDate() {
        return firstDate;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isToday() {
        return today;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDayDateText(String dayDateText) {
        this.dayDateText = dayDateText;
    }

    public void setDayPlaceSelectable(boolean dayPlaceSelectable) {
        this.dayPlaceSelectable = dayPlaceSelectable;
    }

    public void setDayPlacesText(String dayPlacesText) {
        this.dayPlacesText = dayPlacesText;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setFirstDate(boolean isFirst) {
        this.firstDate = isFirst;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Rebuilds images from the new string and replaces any list that getImages returned earlier; a
    // null or empty string resets it to an empty list.
    public void setImage(String image) {
        this.image = image;
        if(!TextUtils.isEmpty(image))
            this.images = new ArrayList<>(Arrays.asList(image.split(",")));
        else
            this.images = new ArrayList<>();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReservationStatus(int reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public void setToday(boolean today) {
        this.today = today;
    }

    public void setType(int type) {
        this.type = type;
    }
}
