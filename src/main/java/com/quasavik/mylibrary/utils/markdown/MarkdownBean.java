/*
 * Holds one parsed markdown block as a type string, an optional level, its content and extra info,
 * and maps it to an integer view type for a multi-item list adapter. getItemType reads the type
 * first and, for query blocks, the links inside the content, so calling setType or setContent can
 * change which view type the block gets. Content and other info read back as empty strings instead
 * of null.
 */
package com.quasavik.mylibrary.utils.markdown;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MarkdownBean implements java.io.Serializable, MultiItemEntity {
    public static final String TYPE_TABLE = "table";
    public static final String TYPE_QUERY = "query";
    public static final String TYPE_HEADING = "heading";
    public static final String TYPE_PARAGRAPH = "paragraph";
    private String type;
    /**
     * Stays -1 for blocks built with the two-argument constructor until setLevel is called.
     */
    private int level = -1;
    private String content;
    private String otherInfo;

    public MarkdownBean(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public MarkdownBean(String type, int level, String content) {
        this.type = type;
        this.level = level;
        this.content = content;
    }

    public String getContent() {
        // A null content reads as "", so callers never get null here.
        return content == null ? "" : content;
    }

    @Override
    public int getItemType() {
        // The type must not be null, since equals is called on it; for query blocks the raw
        // content field must also be non-null, because contains is called on it directly rather
        // than through getContent.
        if (type.equals(TYPE_QUERY)) {
            if (content.contains("mylibrary://bill_search")) return 8;
            else if (content.contains("mylibrary://todo_search")) return 9;
            else if (content.contains("mylibrary://movie_search")) return 10;
            else if (content.contains("mylibrary://bill_record?")) return 11;
            else if (content.contains("mylibrary://todo_record?")) return 12;
            else if (content.contains("mylibrary://movie?")) return 13;
            else if (content.contains("mylibrary://contact?")) return 14;
            else if (content.contains("mylibrary://countdown_day?")) return 15;
            else if (content.contains("mylibrary://add_")) return 17;
            else return 1;
        } else if (type.equals(TYPE_HEADING) || type.equals(TYPE_PARAGRAPH)) {
            return 1;
        } else if (type.equals(TYPE_TABLE)) {
            return 16;
        } else if (type.equals("todo")) {
            return 2;
        } else if (type.equals("image")) {
            return 3;
        } else if (type.equals("ordered_list")) {
            return 4;
        } else if (type.equals("bullet_list")) {
            return 5;
        } else if (type.equals("thematic_break")) {
            return 6;
        } else if (type.equals("blockquote")) {
            return 7;
        }
        // Any type not listed above is also shown as view type 1.
        return 1;
    }

    public int getLevel() {
        return level;
    }

    public String getOtherInfo() {
        return otherInfo == null ? "" : otherInfo;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
