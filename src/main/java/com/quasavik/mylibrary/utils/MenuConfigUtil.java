/*
 * Maps menu action keys to Chinese display labels and back. It also normalizes a saved action
 * list: known keys keep their saved order, and any missing keys are appended in the order of the
 * master list.
 */
package com.quasavik.mylibrary.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class MenuConfigUtil {

    /**
     * The master key list is fixed-size. Its order sets both the order in which normalizeActions
     * appends missing keys and the scan order of keyForLabel.
     */
    public static final List<String> actions = Arrays.asList("edit", "delete", "copy", "multiSelect", "move", "todo", "notification", "contact", "link", "insert", "time", "diary", "search", "top");

    public static String labelOf(String key) {
        switch (key) {
            case "top":
                return "置顶";
            case "edit":
                return "编辑";
            case "delete":
                return "删除";
            case "copy":
                return "复制";
            case "multiSelect":
                return "多选";
            case "move":
                return "移动";
            case "todo":
                return "待办";
            case "notification":
                return "提醒";
            case "contact":
                return "联系人";
            case "link":
                return "链接";
            case "insert":
                return "插入";
            case "time":
                return "时间";
            case "diary":
                return "随笔";
            case "search":
                return "搜索";
            default:
                // Any key not listed returns an empty string, so it never equals a real label in
                // keyForLabel.
                return "";
        }
    }

    public static String keyForLabel(String label) {
        for (String key : actions) {
            if (labelOf(key).equals(label)) return key;
        }
        // An unknown label falls through to the empty string rather than null.
        return "";
    }

    /**
     * 清洗、去重并补全操作配置。
     */
    public static ArrayList<String> normalizeActions(ArrayList<String> input) {
        // A LinkedHashSet keeps the first occurrence of each key in insertion order and drops
        // later duplicates. For example, ["copy", "x", "edit", "copy"] yields copy, edit, then the
        // other twelve keys in master-list order. Unknown entries such as "x" are dropped, and a
        // null input list throws.
        Set<String> normalized = new LinkedHashSet<>();
        for (String act : input) {
            if (actions.contains(act)) {
                normalized.add(act);
            }
        }
        for (String act : actions) {
            normalized.add(act);
        }
        return new ArrayList<>(normalized);
    }

    /** The action keys, as the menu editor names them. */
    public static final List<String> keys = actions;

    /** A menu item's action key: the id itself when it is a key, else the key of that label. */
    public static String getKey(String id) {
        // Ids that are already keys pass through unchanged. A label such as "编辑" maps to "edit",
        // and anything else maps to "".
        return actions.contains(id) ? id : keyForLabel(id);
    }
}
