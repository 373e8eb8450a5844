/*
 * Carries one message with its date text, position, type, optional images and attached data, plus
 * a flag for whether its date is shown. filterBeansOptimized walks a list in order and clears that
 * flag for each message that falls inside a time window measured from the last message whose date
 * was kept.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeMessageBean implements Serializable {
    private String message;
    private String date;
    private int position;
    private int type;
    private ArrayList<String> images;
    private String smallDate;
    private boolean showDate = true;
    private Object data;

    public HomeMessageBean(String message, String date, int position, int type) {
        this.message = message;
        this.date = date;
        // The short date is computed once here; there is no date setter, so it does not change
        // afterwards.
        this.smallDate = AppDataUtils.formatDateTime(date);
        this.position = position;
        this.type = type;
    }

    public HomeMessageBean(String message, String date, int position, int type, Object data) {
        this.message = message;
        this.date = date;
        this.smallDate = AppDataUtils.formatDateTime(date);
        this.position = position;
        this.type = type;
        this.data = data;
    }

    public static void filterBeansOptimized(List<HomeMessageBean> messages) {
        filterBeansOptimized(messages, 10); // 默认间隔10分钟
    }

    /**
     * Expects dates in yyyy-MM-dd HH:mm:ss and the list in ascending time order. All dates are
     * parsed before any flag is touched, so one unparsable or null date leaves every flag as it
     * was. The first message's flag is never changed. With a gap of 10 and messages at minutes 0,
     * 4, 9, 12 and 25, minutes 4 and 9 are hidden, 12 is shown and moves the window to 22, and 25
     * is shown.
     */
    public static void filterBeansOptimized(List<HomeMessageBean> messages, int minuteDiff) {
        if (messages == null || messages.isEmpty()) return;

        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date[] dateArray = new Date[messages.size()];
            for (int i = 0; i < messages.size(); i++) {
                dateArray[i] = formatter.parse(messages.get(i).getDate());
            }

            long lastShownTime = dateArray[0].getTime();
            long diffMillis = minuteDiff * 60 * 1000L;
            long thresholdTime = lastShownTime + diffMillis;

            for (int i = 1; i < messages.size(); i++) {
                long currentTime = dateArray[i].getTime();
                // Strictly less, so a message exactly minuteDiff minutes after the last shown one
                // keeps its date.
                if (currentTime < thresholdTime) {
                    messages.get(i).setShowDate(false);
                } else {
                    messages.get(i).setShowDate(true);
                    lastShownTime = currentTime;
                    thresholdTime = lastShownTime + diffMillis;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public String getSmallDate() {
        return smallDate;
    }

    public int getType() {
        return type;
    }


    public boolean isShowDate() {
        return showDate;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
