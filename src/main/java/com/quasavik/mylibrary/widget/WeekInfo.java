/*
 * Plain holder of a title, a subtitle and an untyped item list.
 */
package com.quasavik.mylibrary.widget;

import java.util.List;

public final class WeekInfo {
    public String title;
    public String subtitle;
    public List items;
}
