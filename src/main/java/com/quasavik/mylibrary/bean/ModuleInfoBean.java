/*
 * Describes a module card: a count, an icon resource id, name, description, a type key and a hasAi
 * flag. Every field is public and is supplied by the one constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ModuleInfoBean implements Serializable {
    public int count;
    public int iconRes;
    public String name;
    public String desc;
    public String typeKey;
    public boolean hasAi;

    public ModuleInfoBean(int count, int iconRes, String name, String desc, String typeKey, boolean hasAi) {
        this.count = count;
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
        this.typeKey = typeKey;
        this.hasAi = hasAi;
    }
}
