package com.quasavik.mylibrary.bean;

import java.util.List;

/**
 * One month of the drink year view (DrinkYearActivity): its month number and its day cells,
 * leading blanks included.
 */
public class CalendarMonth {
    public int month;
    public List<CalendarDay> days;
}
