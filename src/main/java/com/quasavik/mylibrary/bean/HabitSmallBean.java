/*
 * Models one habit and its per-day counts, read from and written back to a comma-separated string.
 * In that string each entry is a ten-character yyyy-MM-dd day followed directly by its count. The
 * constructor parses the string, reads today's count from it and parses the target count from
 * text; getDateString rebuilds the string from the current DateCount list. Fields the constructor
 * does not take, such as color, parent name and the parent flags, keep their defaults until set.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HabitSmallBean implements Serializable {
    private String id = "";
    private String title = "";
    private String description = "";
    private List<DateCount> date;
    private String color = "";
    private int count = 0;
    /**
     * Defaults to 1 and stays 1 when the constructor's text cannot be parsed, null text included,
     * since Integer.parseInt throws NumberFormatException in both cases.
     */
    private int targetCount = 1;
    private String week = "";
    private String parentId = "";
    private String parentName = "";
    private boolean parentFinish = false;
    private boolean isShowParent = false;
    private boolean bad = false;

    public HabitSmallBean() {
    }

    public HabitSmallBean(String id, String title, String description, String date, String parentId, String targetCount, String week, boolean bad) {
        this.id = id;
        this.title = title;
        this.description = description;
        // The date argument must not be null here, because parseDateCounts calls split on it
        // directly.
        this.date = parseDateCounts(date);
        this.parentId = parentId;

        try {
            this.targetCount = Integer.parseInt(targetCount);
        } catch (NumberFormatException ignored) {

        }

        // Compares each entry's day with today's day in the device's default time zone. If several
        // entries match, the last one wins; if none match, the count stays 0.
        for (DateCount s : this.date) {
            Date currentDate = new Date();
            String format = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
            if (DateCount.getDateOf(s).equals(format)) {
                this.count = DateCount.getCountOf(s);
            }
        }
        this.week = week;
        this.bad = bad;
    }

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public List<DateCount> getDate() {
        if (date == null) {
            date = new ArrayList<>();
        }
        return date;
    }

    /**
     * Skips entries with a count of zero or less and joins the rest with commas, writing the day
     * and then the count with no separator. A day with count 3 becomes the ten-character day
     * followed by "3". Because zero counts are dropped, parsing the result back loses those days.
     */
    public String getDateString() {

        StringBuilder dateString = new StringBuilder();
        for (DateCount s : getDate()) {

            if (DateCount.getCountOf(s) <= 0) {
                continue;
            }

            if (!dateString.toString().isEmpty()) {
                dateString.append(",");
            }
            dateString
                    .append(DateCount.getDateOf(s))
                    .append(DateCount.getCountOf(s));
        }
        return dateString.toString();
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }


    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public String getTitle() {
        return title;
    }

    public String getWeek() {
        return week;
    }

    public boolean isBad() {
        return bad;
    }

    public boolean isParentFinish() {
        return parentFinish;
    }

    public boolean isShowParent() {
        return isShowParent;
    }


    /**
     * Each piece longer than ten characters is split at index 10 into day text and count text. A
     * piece of exactly ten characters, or one whose tail is not an integer such as "x", is skipped
     * without error. The day part is not checked as a date.
     */
    public List<DateCount> parseDateCounts(String input) {
        List<DateCount> dateCountsList = new ArrayList<>();
        String[] dateCounts = input.split(",");
        for (String dateCountStr : dateCounts) {
            if (dateCountStr.length() > 10) {
                String date = dateCountStr.substring(0, 10);
                String countStr = dateCountStr.substring(10);
                try {
                    int count = Integer.parseInt(countStr);
                    dateCountsList.add(new DateCount(date, count));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return dateCountsList;
    }


    public void setBad(boolean bad) {
        this.bad = bad;
    }

    public void setColor(String color) {
        this.color = color;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(List<DateCount> date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentFinish(boolean parentFinish) {
        this.parentFinish = parentFinish;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setShowParent(boolean showParent) {
        isShowParent = showParent;
    }


    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Pairs a day string with a count; the outer class reads the fields through the static
     * getters.
     */
    public static class DateCount implements Serializable {
        private String date;
        private int count;

        public DateCount(String date, int count) {
            this.date = date;
            this.count = count;
        }

        public static int getCountOf(DateCount dateCount) {
            return dateCount.count;
        }

        public static String getDateOf(DateCount dateCount) {
            return dateCount.date;
        }

        public int getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public String toString() {
            return "DateCount{" +
                    "date=" + date +
                    ", count=" + count +
                    '}';
        }
    }
}
