/*
 * Holds a TravelTicketActivity and a string array, both fixed at construction.
 */
package com.quasavik.mylibrary.activity;

public final class TravelTicketArgs {
    public final TravelTicketActivity activity;
    public final String[] values;

    public TravelTicketArgs(TravelTicketActivity travelTicketActivity, String[] strArr) {
        this.activity = travelTicketActivity;
        this.values = strArr;
    }
}
