/*
 * Carries one entry for a contact's message list: text, date, position, a type code, an untyped
 * payload and an optional image list. The type code selects the drawable that getTypeImage
 * returns.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactMessageBean implements Serializable {
    public static final int CONTACT_MESSAGE_TYPE_EMOTION = 10001;
    public static final int CONTACT_MESSAGE_TYPE_BILL = 10002;
    public static final int CONTACT_MESSAGE_TYPE_TODO_DAY = 10003;
    private String message;
    private String date;
    private int position;
    private int type;
    /**
     * Any object; nothing checks that it matches type, and serializing this bean throws
     * NotSerializableException unless the payload is Serializable or null.
     */
    private Object data;
    private ArrayList<String> images;

    public ContactMessageBean(String message, String date, int position, int type, Object data) {
        this.message = message;
        this.date = date;
        this.position = position;
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    /**
     * Null until setImages is called, since the constructor does not set it.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getTypeImage() {
        if (type == CONTACT_MESSAGE_TYPE_EMOTION) {
            return R.drawable.icon_emotion_pink;
        } else if (type == CONTACT_MESSAGE_TYPE_BILL) {
            return R.drawable.icon_pay_purple;
        } else {
            return R.drawable.icon_todo_day_blue;
        }
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
