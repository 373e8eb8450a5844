/*
 * Typed message entry whose type string, normally one of the constants here, decides its icons and
 * display text. The constructor stores type, value, message and date. getIcon, getRightIcon and
 * getMessage then branch on type, building text from either value or message depending on the
 * type. getOldMessage returns the stored message with null turned into "". position is set
 * separately and has no effect on the derived values.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import app.store.StringUtils;
import com.quasavik.mylibrary.R;

import java.io.Serializable;

public class MessageFragmentBean implements Serializable {
    public static final String PIN = "pin";
    public static final String TODO = "todo";
    public static final String CARD_NOTE = "cardNote";
    public static final String BILL_PAY = "billPay";
    public static final String BILL_PAY_TEMPLATE = "billPayTemplate";
    public static final String TOOL_NOTIFICATION = "TOOL_NOTIFICATION";
    public static final String APP = "app";
    public static final String APP_SCENE = "appScene";
    public static final String URL = "url";
    public static final String CALENDAR = "calendar";
    public static final String CONTROL = "control";
    public static final String DEVICE = "device";
    public static final String DEVICE_NO_DATA = "deviceNoData";
    private String type;
    private String value;
    private String message;
    private String date;
    private int icon;
    private int rightIcon;
    private int position;

    public MessageFragmentBean(String type, String value, String message, String date) {
        this.type = type;
        this.value = value;
        this.message = message;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }

    public int getIcon() {
        // Returns a drawable resource id for each type. APP, APP_SCENE and CONTROL share one icon,
        // and the two bill types share another. DEVICE, DEVICE_NO_DATA and unknown types return
        // -1. A null type throws NullPointerException here, because equals is called on it.
        if (type.equals(PIN)) return R.drawable.icon_pin;
        else if (type.equals(TODO)) return R.drawable.icon_todo_red;
        else if (type.equals(CARD_NOTE)) return R.drawable.icon_card_note;
        else if (type.equals(BILL_PAY) || type.equals(BILL_PAY_TEMPLATE))
            return R.drawable.icon_pay_purple;
        else if (type.equals(APP_SCENE)) return R.drawable.icon_app;
        else if (type.equals(TOOL_NOTIFICATION)) return R.drawable.icon_notification;
        else if (type.equals(URL)) return R.drawable.icon_link;
        else if (type.equals(APP)) return R.drawable.icon_app;
        else if (type.equals(CONTROL)) return R.drawable.icon_app;
        else if (type.equals(CALENDAR)) return R.drawable.icon_calendar;
        else return -1;
    }

    public int getRightIcon() {
        // Only PIN has a right icon; every other type gets -1.
        if (type.equals(PIN)) return R.drawable.icon_click;
        else return -1;
    }

    public String getMessage() {
        // Builds a fixed prefix plus either value or message, depending on type. For card notes,
        // newlines are flattened to spaces and the key prefixes are relabelled. CALENDAR, CONTROL,
        // DEVICE and unknown types fall through to the raw message.
        if (type.equals(PIN)) return "标记";
        else if (type.equals(TODO)) return "待办 - " + value;
        else if (type.equals(CARD_NOTE))
            return "卡片笔记 - " + value.replace("\n", " ")
                    .replace("author:", "作者:")
                    .replace("source:", "作品:")
                    .replace("page:", "章节:")
                    .replace("searchKey:", "关键词:");
        else if (type.equals(BILL_PAY) || type.equals(BILL_PAY_TEMPLATE)) {
            // For both bill types, a non-empty stored message takes priority over text derived
            // from value.
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
            // "subclass:" must be replaced before "class:", because "class:" is a substring of it.
            // In the other order, "subclass:" would become "sub" followed by the class label.
            String v = value.replace("\n", " ")
                    .replace("subclass:", "小类:")
                    .replace("class:", "大类:")
                    .replace("account:", "账号:")
                    .replace("startDate:", "开始时间:")
                    .replace("endDate:", "结束时间:")
                    .replace("remark:", "备注:")
                    .replace("minPrice:", "最小金额:")
                    .replace("maxPrice:", "最高金额:");
            return "账本 - " + v;
        } else if (type.equals(APP_SCENE)) {
            return "应用场景 - " + message;
        } else if (type.equals(TOOL_NOTIFICATION)) {
            return StringUtils.concatParts(new StringBuilder("发送通知 - ").append(message).append("（"), value, "分钟）");
        } else if (type.equals(URL)) {
            return "链接 - " + value;
        } else if (type.equals(APP)) {
            return "应用 - " + message;
        } else return message;
    }

    public String getOldMessage() {
        return message == null ? "" : message;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getValue() {
        return value;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
