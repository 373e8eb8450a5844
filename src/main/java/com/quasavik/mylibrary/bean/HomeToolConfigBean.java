/*
 * Describes one home tool by key, name, icon resource id, visibility and sort order, and supplies
 * the built-in default list. The icon id is transient, so Java serialization drops it;
 * resolveIconResIds rebuilds it from each key through getIconResIdByKey.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeToolConfigBean implements Serializable {
    private String key;
    private String name;
    /**
     * Being transient, it reads back as 0 after Java deserialization until resolveIconResIds or
     * setIconResId runs.
     */
    private transient int iconResId;
    private boolean visible;
    private int sortOrder;

    public HomeToolConfigBean() {
    }

    /**
     * The argument order puts sortOrder before visible.
     */
    public HomeToolConfigBean(String key, String name, int iconResId, int sortOrder, boolean visible) {
        this.key = key;
        this.name = name;
        this.iconResId = iconResId;
        this.sortOrder = sortOrder;
        this.visible = visible;
    }

    /**
     * Builds a new list on each call with eight visible tools, whose sort orders 0 to 7 match
     * their list order. "price_pk" reuses the calculator icon.
     */
    public static List<HomeToolConfigBean> getDefaultTools() {
        List<HomeToolConfigBean> list = new ArrayList<>();
        list.add(new HomeToolConfigBean("calc", "计算器", R.drawable.icon_calc, 0, true));
        list.add(new HomeToolConfigBean("notification", "通知", R.drawable.icon_notification, 1, true));
        list.add(new HomeToolConfigBean("price_pk", "比价", R.drawable.icon_calc, 2, true));
        list.add(new HomeToolConfigBean("text_template", "模板", R.drawable.icon_markdown_text, 3, true));
        list.add(new HomeToolConfigBean("qr_code_scan", "扫码", R.drawable.icon_scanner, 4, true));
        list.add(new HomeToolConfigBean("app", "应用", R.drawable.icon_search_app, 5, true));
        list.add(new HomeToolConfigBean("card", "名片", R.drawable.icon_business_card, 6, true));
        list.add(new HomeToolConfigBean("volume", "设置", R.drawable.icon_phone_setting, 7, true));
        return list;
    }

    /**
     * Must stay in step with the keys in getDefaultTools. An unknown key returns 0, and a null key
     * throws NullPointerException, as any switch on a String does.
     */
    public static int getIconResIdByKey(String key) {
        switch (key) {
            case "notification":
                return R.drawable.icon_notification;
            case "calc":
                return R.drawable.icon_calc;
            case "card":
                return R.drawable.icon_business_card;
            case "volume":
                return R.drawable.icon_phone_setting;
            case "qr_code_scan":
                return R.drawable.icon_scanner;
            case "text_template":
                return R.drawable.icon_markdown_text;
            case "app":
                return R.drawable.icon_search_app;
            case "price_pk":
                return R.drawable.icon_calc;
            default:
                return 0;
        }
    }

    /**
     * A null list is ignored. Each tool's icon id is overwritten, including ids already set, and
     * an unknown key sets it to 0.
     */
    public static void resolveIconResIds(List<HomeToolConfigBean> list) {
        if (list == null) return;
        for (HomeToolConfigBean tool : list) {
            tool.setIconResId(getIconResIdByKey(tool.getKey()));
        }
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
