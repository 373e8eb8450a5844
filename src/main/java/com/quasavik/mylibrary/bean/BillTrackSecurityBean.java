/*
 * Models one tracked security in two layers. The stored columns are passed to the constructor and
 * have getters only, while the computed statistics start empty and are written later through
 * setters. The stored hold and archive flags are ints that the boolean accessors turn into true
 * only for the value 1. Code that reads the statistics must run after they are filled; before that
 * they keep their Java defaults.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * One tracked security (bill_track_security). The stats below the stored columns are filled by
 * AppDatabaseQueries.computeSecurityStats from the daily rows; rates are percentages.
 */
public class BillTrackSecurityBean implements Serializable {
    private long id;
    private String name;
    private String searchName;
    private String refCode;
    private String refName;
    /**
     * isHold and isArchived keep the raw int; the public API exposes them only as booleans.
     */
    private int isHold;
    private int isArchived;
    private String createTime;
    private String updateTime;

    /**
     * The computed fields below start at Java defaults, such as 0.0, false, 0 or null, until their
     * setters run.
     */
    private double latestClosePrice;
    /**
     * Starts non-null, unlike lastFavoriteDate, which stays null until setLastFavoriteDate is
     * called.
     */
    private String latestTradeDate = "";
    private boolean hasTodayRecord;
    private boolean hasPreviousRecord;
    private double todayChangeRate;
    private double fiveDayRate;
    private double fifteenDayRate;
    private double thirtyDayRate;
    private int streakDirection;
    private int streakDays;
    private double streakRate;
    private boolean hasFavorite;
    private String lastFavoriteDate;
    private double favoriteRate;

    /**
     * Fills only the stored columns. A bean fresh from here reports no today or previous record,
     * no favourite and all rates as 0.0.
     */
    public BillTrackSecurityBean(long id, String name, String searchName, String refCode, String refName, int isHold, int isArchived, String createTime, String updateTime) {
        this.id = id;
        this.name = name;
        this.searchName = searchName;
        this.refCode = refCode;
        this.refName = refName;
        this.isHold = isHold;
        this.isArchived = isArchived;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSearchName() {
        return searchName;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getRefName() {
        return refName;
    }

    /**
     * Only the exact value 1 counts as held; for example, 0, 2 and -1 all return false.
     */
    public boolean isHold() {
        return isHold == 1;
    }

    /**
     * Same rule as isHold: only 1 means archived.
     */
    public boolean isArchived() {
        return isArchived == 1;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public double getLatestClosePrice() {
        return latestClosePrice;
    }

    public void setLatestClosePrice(double latestClosePrice) {
        this.latestClosePrice = latestClosePrice;
    }

    public String getLatestTradeDate() {
        return latestTradeDate;
    }

    public void setLatestTradeDate(String latestTradeDate) {
        this.latestTradeDate = latestTradeDate;
    }

    /**
     * Reports only what was last set; it is false until setHasTodayRecord(true) is called.
     */
    public boolean hasTodayRecord() {
        return hasTodayRecord;
    }

    public void setHasTodayRecord(boolean hasTodayRecord) {
        this.hasTodayRecord = hasTodayRecord;
    }

    public boolean hasPreviousRecord() {
        return hasPreviousRecord;
    }

    public void setHasPreviousRecord(boolean hasPreviousRecord) {
        this.hasPreviousRecord = hasPreviousRecord;
    }

    public double getTodayChangeRate() {
        return todayChangeRate;
    }

    public void setTodayChangeRate(double todayChangeRate) {
        this.todayChangeRate = todayChangeRate;
    }

    public double getFiveDayRate() {
        return fiveDayRate;
    }

    public void setFiveDayRate(double fiveDayRate) {
        this.fiveDayRate = fiveDayRate;
    }

    public double getFifteenDayRate() {
        return fifteenDayRate;
    }

    public void setFifteenDayRate(double fifteenDayRate) {
        this.fifteenDayRate = fifteenDayRate;
    }

    public double getThirtyDayRate() {
        return thirtyDayRate;
    }

    public void setThirtyDayRate(double thirtyDayRate) {
        this.thirtyDayRate = thirtyDayRate;
    }

    public int getStreakDirection() {
        return streakDirection;
    }

    /**
     * Takes any int; this bean places no range on the direction.
     */
    public void setStreakDirection(int streakDirection) {
        this.streakDirection = streakDirection;
    }

    public int getStreakDays() {
        return streakDays;
    }

    /**
     * Stored as given; nothing here ties the day count to streakRate or streakDirection.
     */
    public void setStreakDays(int streakDays) {
        this.streakDays = streakDays;
    }

    public double getStreakRate() {
        return streakRate;
    }

    public void setStreakRate(double streakRate) {
        this.streakRate = streakRate;
    }

    public boolean hasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getLastFavoriteDate() {
        return lastFavoriteDate;
    }

    public void setLastFavoriteDate(String lastFavoriteDate) {
        this.lastFavoriteDate = lastFavoriteDate;
    }

    public double getFavoriteRate() {
        return favoriteRate;
    }

    public void setFavoriteRate(double favoriteRate) {
        this.favoriteRate = favoriteRate;
    }
}
