/*
 * Holds five values, each settable after construction except id, in a Serializable object; the
 * no-argument constructor leaves every string null and result 0, while the five-argument one fills
 * all fields at once.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class AerobicExerciseEventBean implements Serializable {
    private String hour;
    private String id;
    private String strClass;
    private String strSubclass;
    /**
     * A plain int, so an instance from the no-argument constructor reports 0 rather than an absent
     * value.
     */
    private int result;
    public AerobicExerciseEventBean(){

    }

    public AerobicExerciseEventBean(String id, int result, String hour, String strClass, String strSubclass) {
        this.id = id;
        this.result = result;
        this.hour = hour;
        this.strClass = strClass;
        this.strSubclass = strSubclass;
    }

    public String getHour() {
        return hour;
    }

    /**
     * There is no setter for id, so only the five-argument constructor can set it; otherwise it
     * stays null.
     */
    public String getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public String getStrClass() {
        return strClass;
    }

    public String getStrSubclass() {
        return strSubclass;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStrClass(String strClass) {
        this.strClass = strClass;
    }

    public void setStrSubclass(String strSubclass) {
        this.strSubclass = strSubclass;
    }
}
