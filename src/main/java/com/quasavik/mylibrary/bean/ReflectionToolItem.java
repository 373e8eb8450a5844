/*
 * Describes one row by type, texts, a tint color resource id, three flags and a payload. It is
 * created empty and is filled by assigning its public fields.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ReflectionToolItem implements Serializable {
    public int type;
    public String leading;
    public String title;
    public String subtitle;
    public CharSequence trailing;
    public int tintColorRes;
    public boolean dimmed;
    public boolean showStatus;
    public boolean checked;
    public Object payload;

    public ReflectionToolItem() {
    }
}
