/*
 * Holds one chat message, from either the user or the assistant, along with its text, result links
 * and state, for a multi-type list. getItemType returns TYPE_AI until resolveItemType derives a
 * type from attr1, type, resultId and resultUri. The setters do not refresh it, so resolveItemType
 * must be called again after loading or changing those fields. attr1 identifies the sender, attr2
 * also serves as the conversation id, and getTypeImage picks an icon from the same sender and type
 * data.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import com.quasavik.mylibrary.R;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AIMessageBean implements Serializable, MultiItemEntity {

    /**
     * These are the item type codes that resolveItemType assigns and getItemType reports to the
     * list adapter.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_AI = 1;
    public static final int TYPE_BILL_ADD = 2;
    public static final int TYPE_BILL_LIST = 3;
    public static final int TYPE_WALLET_LIST = 4;
    public static final int TYPE_TODO_LIST = 5;
    public static final int TYPE_CALENDAR_LIST = 6;
    public static final int TYPE_CONTACT_LIST = 7;
    public static final int TYPE_DYNAMIC_LIST = 8;
    public static final int TYPE_WATER_ADD = 9;
    public static final int TYPE_WATER_LIST = 10;
    public static final int TYPE_COUNTDOWN_DAY_LIST = 11;
    public static final int TYPE_MOVIE_LIST = 12;
    public static final int TYPE_CARD_NOTE_LIST = 13;

    private String id;
    private String type;
    private String text;
    /**
     * The constructor does not set this value; only resolveItemType or setItemType change it from
     * the TYPE_AI default.
     */
    private int itemType = TYPE_AI;
    /**
     * This is a display flag only: no constructor sets it, and it stays false until setShowTime is
     * called.
     */
    private boolean showTime = false;
    private String allText;
    private String attr1;
    private String attr2;
    private String createTime;
    private boolean edited;
    private String editUri;
    private int finish;
    private String finishTime;
    private boolean favorite;
    private String resultId;
    private String resultText;
    private String resultUri;

    public AIMessageBean(String id, String type, String text, String allText, String resultText, String resultId,
                         String resultUri, int finish, String attr1, String attr2, boolean favorite, boolean edited,
                         String editUri, String createTime, String finishTime) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.allText = allText;
        this.resultText = resultText;
        this.resultId = resultId;
        this.resultUri = resultUri;
        this.finish = finish;
        this.attr1 = attr1;
        this.attr2 = attr2;
        this.favorite = favorite;
        this.edited = edited;
        this.editUri = editUri;
        this.createTime = createTime;
        this.finishTime = finishTime;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Only an attr1 exactly equal to "assistant" counts as an assistant message. Null, empty or
     * any other value, including a different letter case, is treated as the user.
     */
    public boolean isFromUser() {
        return TextUtils.isEmpty(attr1) || !"assistant".equals(attr1);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTypeImage() {
        return isFromUser() ? R.drawable.icon_message_blue
                : type.equals("bill") ? R.drawable.icon_pay_purple
                : type.equals("calendar") ? R.drawable.icon_todo_day_blue
                : R.drawable.icon_ai;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
    public String getText() {
        return text;

    }

    public String getResultText() {
        return resultText;
    }

    /**
     * The conversation id lives in attr2, so setAttr2 and getAttr2 read and write the same value.
     */
    public String getConversationId() {
        return attr2;
    }

    public int getFinish() {
        return finish;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isEdited() {
        return edited;
    }


    public String getResultId() {
        return resultId;
    }

    public String getResultUri() {
        return resultUri;
    }

    public String getEditUri() {
        return editUri;
    }

    public String getAllText() {
        return allText;
    }
    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAllText(String allText) {
        this.allText = allText;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public void setEditUri(String editUri) {
        this.editUri = editUri;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public void setResultUri(String resultUri) {
        this.resultUri = resultUri;
    }

    /**
     * 根据数据解析正确的 itemType。
     */
    public void resolveItemType() {

        // A user message becomes TYPE_USER whatever its type or result fields hold.
        if (isFromUser()) {
            itemType = TYPE_USER;
            return;
        }
        // Branch order matters here. A bill with a resultId is always an added bill, even if its
        // resultUri names a wallet search; only bills without a resultId reach the wallet and list
        // checks.
        if ("bill".equals(type) && !TextUtils.isEmpty(resultId)) {
            itemType = TYPE_BILL_ADD;
        } else if ("bill".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("bill_wallet_search")) {
            itemType = TYPE_WALLET_LIST;
        } else if ("bill".equals(type) && !TextUtils.isEmpty(resultUri)) {
            itemType = TYPE_BILL_LIST;
        } else if ("todo".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("todo_search")) {
            itemType = TYPE_TODO_LIST;
        } else if ("calendar".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("calendar_week_search")) {
            itemType = TYPE_CALENDAR_LIST;
        } else if ("contact".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("contact_search")) {
            itemType = TYPE_CONTACT_LIST;
        } else if ("emotion".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("emotion_search")) {
            itemType = TYPE_DYNAMIC_LIST;
        } else if ("water".equals(type) && !TextUtils.isEmpty(resultId) && !TextUtils.isEmpty(resultUri) && resultUri.contains("water_add")) {
            itemType = TYPE_WATER_ADD;
        } else if ("water".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("water_search")) {
            itemType = TYPE_WATER_LIST;
        } else if ("countdown_day".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("countdown_day_search")) {
            itemType = TYPE_COUNTDOWN_DAY_LIST;
        } else if ("movie".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("movie_search")) {
            itemType = TYPE_MOVIE_LIST;
        } else if ("card_note".equals(type) && !TextUtils.isEmpty(resultUri) && resultUri.contains("card_note_search")) {
            itemType = TYPE_CARD_NOTE_LIST;
        } else {
            itemType = TYPE_AI;
        }
    }
}
