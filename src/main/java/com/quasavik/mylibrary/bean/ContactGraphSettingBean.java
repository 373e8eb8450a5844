/*
 * Holds display options for a contact graph: which rating to use (favorability, importance or
 * intimacy), the sort direction, whether to hide contacts without an avatar, and a self contact
 * id. Defaults are favorability, descending, all shown, and an empty id.
 */
package com.quasavik.mylibrary.bean;

public class ContactGraphSettingBean {
    public static final int TYPE_FAVORABILITY = 0;
    public static final int TYPE_IMPORTANCE = 1;
    public static final int TYPE_INTIMACY = 2;
    public static final int SORT_DESC = 0;
    public static final int SORT_ASC = 1;

    private int type = TYPE_FAVORABILITY;
    private int sort = SORT_DESC;
    private boolean hideNoAvatar = false;
    private String selfContactId = "";

    public String getSelfContactId() {
        return selfContactId == null ? "" : selfContactId;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    /**
     * Only SORT_ASC counts as ascending; SORT_DESC or any other int gives false.
     */
    public boolean isAscending() {
        return sort == SORT_ASC;
    }

    public boolean isHideNoAvatar() {
        return hideNoAvatar;
    }

    public void setHideNoAvatar(boolean hideNoAvatar) {
        this.hideNoAvatar = hideNoAvatar;
    }

    /**
     * Null is stored as "", so selfContactId is never null after a call to this setter.
     */
    public void setSelfContactId(String selfContactId) {
        this.selfContactId = selfContactId == null ? "" : selfContactId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
