package com.quasavik.mylibrary.utils;

import java.util.ArrayList;

/**
 * Mutable holder grouping track, item and queue lists with a controller and a format string.
 */
public final class MediaSessionData {
 
    public ArrayList tracks;
    public ArrayList items;
    public androidx.media3.session.TravelPlanData controller;
    public ArrayList queue;

    public String format;
}
