/*
 * Describes one social link on a profile card: a display name, a URL, a sort order and an icon.
 * The icon is either a preset chosen by key or a custom image at iconPath. The static helpers turn
 * a preset key into its drawable resource and its default display name, and fall back to the
 * generic link icon and name for any key they do not list.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.R;

import java.io.Serializable;

public class CardSocialLinkBean implements Serializable {
    /**
     * Only ICON_TYPE_CUSTOM is tested, in isCustomIcon; any other iconType, including null, counts
     * as preset.
     */
    public static final String ICON_TYPE_PRESET = "preset";
    public static final String ICON_TYPE_CUSTOM = "custom";

    private String name;
    private String iconType = ICON_TYPE_PRESET;
    /**
     * "link" has no case of its own in either switch, so it resolves through the default branches.
     */
    private String iconKey = "link";
    private String iconPath;
    private String url;
    private int sortOrder;

    public CardSocialLinkBean() {

    }

    /**
     * Always creates a preset icon and leaves iconPath null.
     */
    public CardSocialLinkBean(String name, String iconKey, String url, int sortOrder) {
        this.name = name;
        this.iconType = ICON_TYPE_PRESET;
        this.iconKey = iconKey;
        this.url = url;
        this.sortOrder = sortOrder;
    }

    /**
     * A null key throws NullPointerException because switch on a String dereferences it. Unknown
     * keys and "link" both return R.drawable.icon_link, while the listed platforms return mipmap
     * logos.
     */
    public static int getIconResIdByKey(String key) {
        switch (key) {
            case "xhs":
                return R.mipmap.logo_xhs;
            case "bilibili":
                return R.mipmap.logo_bilibili;
            case "weibo":
                return R.mipmap.logo_weibo;
            case "douyin":
                return R.mipmap.logo_douyin;
            case "zhihu":
                return R.mipmap.logo_zhihu;
            case "douban":
                return R.mipmap.logo_douban;
            default:
                return R.drawable.icon_link;
        }
    }

    /**
     * Follows the same key set as getIconResIdByKey, so adding a platform means adding a case to
     * both switches. A null key also throws here.
     */
    public static String getNameByKey(String key) {
        switch (key) {
            case "xhs":
                return "小红书";
            case "bilibili":
                return "B站";
            case "weibo":
                return "微博";
            case "douyin":
                return "抖音";
            case "zhihu":
                return "知乎";
            case "douban":
                return "豆瓣";
            default:
                return "链接";
        }
    }

    /**
     * Returns a new array on each call, so callers may change it freely.
     */
    public static String[] presetIconKeys() {
        return new String[]{"xhs", "bilibili", "weibo", "douyin", "zhihu", "douban", "link"};
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getIconType() {
        return iconType;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCustomIcon() {
        return ICON_TYPE_CUSTOM.equals(iconType);
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
