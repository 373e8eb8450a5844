/*
 * Models one weekly calendar entry: who, which role, a description and hours, plus a list of
 * PositionBean slots, each giving a weekday, a position and a length in hours. Slots can be built
 * from a compact text form and written back to it: entries are separated by ";" and their three
 * numbers by ",", and parsePositions and positionsToString use the same order. Most string getters
 * turn null into "", and getPositions creates the list on first access, so callers can read an
 * entry without null checks.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CalendarWeekBean implements Serializable {
    @Expose
    private String date;
    @Expose
    private String name;
    @Expose
    private String role;
    private String description = "";
    @Expose
    private String color;
    private String hour = "";
    private String cloudId;
    private String userId;
    private boolean finish = false;
    private double maxHour;
    private double totalHour;
    @Expose
    private List<PositionBean> positions;
    /**
     * Set through setNoData and read through isNoData; it starts false.
     */
    private boolean isNoData = false;

    public CalendarWeekBean() {

    }

    /**
     * Starts with an empty, modifiable position list and leaves finish false.
     */
    public CalendarWeekBean(String name, String role, String description, String hour, String date) {
        this.name = name;
        this.role = role;
        this.description = description;
        this.hour = hour;
        this.date = date;
        this.positions = new ArrayList<>();
    }

    /**
     * Builds the position list from positionsStr, dropping any entry that fails validation, so the
     * list never holds entries that parsePositions rejects.
     */
    public CalendarWeekBean(String name, String role, String description, String hour, boolean finish, String date, String positionsStr) {
        this.name = name;
        this.role = role;
        this.description = description;
        this.hour = hour;
        this.finish = finish;
        this.date = date;
        this.positions = parsePositions(positionsStr);
    }

    /**
     * Reads "week,position,hour" triples separated by ";". For example
     * "1,2.5,1.5;7,0,1;3,x,2;2,1,0" yields one slot (week 1, position 2.5, hour 1.5): week 7 is
     * out of range, "x" throws and is skipped, and hour 0 is not above zero. Null or empty input
     * gives an empty list, never null.
     */
    private List<PositionBean> parsePositions(String positionsStr) {
        List<PositionBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(positionsStr)) {
            return list;
        }
        String[] entries = positionsStr.split(";");
        for (String entry : entries) {
            String[] values = entry.split(",");
            // Entries with any count of values other than three, including a trailing empty entry,
            // are skipped without an error.
            if (values.length == 3) {
                try {
                    int week = Integer.parseInt(values[0].trim());
                    double hourPosition = Double.parseDouble(values[1].trim());
                    double hourValue = Double.parseDouble(values[2].trim());
                    // Double.parseDouble accepts "NaN", so NaN has to be excluded here. Weeks must
                    // be 0 to 6 and the hour length must be strictly positive; the position has no
                    // range limit.
                    if (week >= 0 && week <= 6 && hourValue > 0 && !Double.isNaN(hourPosition) && !Double.isNaN(hourValue)) {
                        list.add(new PositionBean(week, hourPosition, hourValue));
                    }
                } catch (Exception ignored) {

                }
            }
        }
        return list;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getHour() {
        return hour == null ? "" : hour;
    }

    public double getMaxHour() {
        return maxHour;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Creates and stores an empty list when none is set, so later changes to the returned list are
     * made on this bean's own list.
     */
    public List<PositionBean> getPositions() {
        if (positions == null) {
            positions = new ArrayList<>();
        }
        return positions;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isNoData() {
        return isNoData;
    }

    /**
     * Writes each slot as week, hourPosition, hour, in the same order parsePositions reads them.
     * Slots (1, 2.5, 1.5) and (3, 0.0, 2.0) give "1,2.5,1.5;3,0.0,2.0". A null or empty list gives
     * "".
     */
    public String positionsToString() {
        if (positions == null || positions.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PositionBean bean : positions) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append(bean.getWeek()).append(",")
                    .append(bean.getHourPosition()).append(",")
                    .append(bean.getHour());
        }
        return builder.toString();
    }

    /**
     * Keeps the first slot for each distinct week, hour and position, and keeps list order. Color,
     * role and task play no part in the key, so two slots that differ only in those count as
     * duplicates. The field is replaced with a new list.
     */
    public void removeDuplicatePositions() {
        java.util.Set<String> seen = new HashSet<>();
        List<PositionBean> distinct = new ArrayList<>();
        for (PositionBean bean : positions) {
            String key = bean.getWeek() + "," + bean.getHour() + "," + bean.getHourPosition();
            if (seen.add(key)) {
                distinct.add(bean);
            }
        }
        positions = distinct;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMaxHour(double maxHour) {
        this.maxHour = maxHour;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }

    public void setPositions(List<PositionBean> positions) {
        this.positions = positions;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class PositionBean implements Serializable {
        @Expose
        private int week;

        @Expose
        private double hour;

        @Expose
        private double hourPosition;
        private String color;
        private String role;
        private String task;

        /**
         * The arguments come in the order week, hourPosition, hour, which matches the text form
         * and not the field order.
         */
        public PositionBean(int week, double hourPosition, double hour) {
            this.week = week;
            this.hour = hour;
            this.hourPosition = hourPosition;
        }

        public String getColor() {
            return color;
        }

        public double getHour() {
            return hour;
        }

        public double getHourPosition() {
            return hourPosition;
        }

        public String getRole() {
            return role == null ? "" : role;
        }

        public String getTask() {
            return task == null ? "" : task;
        }

        public int getWeek() {
            return week;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHour(double hour) {
            this.hour = hour;
        }

        public void setHourPosition(double hourPosition) {
            this.hourPosition = hourPosition;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        @Override
        public String toString() {
            // Writes hour before hourPosition, so this output is not the format that
            // parsePositions reads.
            return week + "," + hour + "," + hourPosition;
        }
    }
}
