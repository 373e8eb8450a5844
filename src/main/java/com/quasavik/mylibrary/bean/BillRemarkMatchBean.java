/*
 * Describes one remark-matching entry: a name plus the type, account, class, subclass, remark and
 * attr strings it carries, and a save flag.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillRemarkMatchBean implements Serializable {
    private String name;
    private boolean save;
    private String type;
    private String account;
    private String myClass;
    private String subclass;
    private String remark;
    private String attr;

    /**
     * Takes eight values in field order, with name first, save second and attr last; several are
     * adjacent Strings, so swapping two of them still compiles.
     */
    public BillRemarkMatchBean(String name, boolean save, String type, String account, String myClass, String subclass, String remark, String attr) {
        this.name = name;
        this.save = save;
        this.type = type;
        this.account = account;
        this.myClass = myClass;
        this.subclass = subclass;
        this.remark = remark;
        this.attr = attr;
    }

    public String getName() {
        return name;
    }

    public boolean isSave() {
        return save;
    }

    /**
     * Save is the only field with a setter, so it is the only value that can change after
     * construction.
     */
    public void setSave(boolean save) {
        this.save = save;
    }

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getMyClass() {
        return myClass;
    }

    public String getSubclass() {
        return subclass;
    }

    public String getRemark() {
        return remark;
    }

    public String getAttr() {
        return attr;
    }
}
