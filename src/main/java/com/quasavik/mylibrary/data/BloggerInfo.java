/*
 * Takes a snapshot of one BloggerBean for display.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

/**
 * 博主的展示信息：id、头像、是否选中、是否特别关注。
 */
public final class BloggerInfo {
    public final String id;
    public final String avatar;
    public final boolean selected;
    public final boolean specialFollow;
    /**
     * selected comes from the caller. The other fields are read once here and are final, so later
     * changes to the bean are not reflected.
     */
    public BloggerInfo(BloggerBean b, boolean selected) {
        this.id = b.getId();
        b.getName();
        this.avatar = b.getAvatar();
        this.selected = selected;
        this.specialFollow = b.isSpecialFollow();
    }
}
