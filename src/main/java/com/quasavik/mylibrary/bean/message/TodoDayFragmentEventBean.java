/*
 * Carries an action message for one date, with optional extra data and an insertion position; the
 * four constructors fill progressively more fields and leave the rest at their defaults.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class TodoDayFragmentEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    public static final String ADD = "add";
    public static final String TO_COPY = "toCopy";
    public static final String IMPORT_TEMP = "importTemp";
    public static final String IMPORT_TODO = "importTodo";
    public static final String IMPORT_CALENDAR = "importCalendar";
    /**
     * This is the starting value of addPosition, so every constructor except the four-argument one
     * reports -1, outside the 0 to 3 range of the other positions.
     */
    public static final int ADD_POSITION_DEFAULT = -1;
    public static final int ADD_POSITION_TOP = 0;
    public static final int ADD_POSITION_BEFORE_FIRST_UNDONE = 1;
    public static final int ADD_POSITION_IMPORTANT_BOTTOM = 2;
    public static final int ADD_POSITION_NON_IMPORTANT_BOTTOM = 3;

    private String message;
    private String date;
    /**
     * Stays null unless the three- or four-argument constructor sets it.
     */
    private String data;
    private int addPosition = ADD_POSITION_DEFAULT;

    /**
     * Shortcut for a REFRESH message; data stays null and addPosition stays -1.
     */
    public TodoDayFragmentEventBean(String date){
        message = REFRESH;
        this.date = date;
    }

    public TodoDayFragmentEventBean(String message, String date){
        this.message = message;
        this.date = date;
    }

    public TodoDayFragmentEventBean(String message, String date, String data){
        this.date = date;
        this.message = message;
        this.data = data;
    }

    /**
     * addPosition is stored unchecked, so a value outside -1 to 3, such as 7, passes straight
     * through to getAddPosition.
     */
    public TodoDayFragmentEventBean(String message, String date, String data, int addPosition){
        this.date = date;
        this.message = message;
        this.data = data;
        this.addPosition = addPosition;
    }

    public int getAddPosition() {
        return addPosition;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

}
