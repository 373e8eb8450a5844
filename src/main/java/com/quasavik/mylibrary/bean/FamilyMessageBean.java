/*
 * Models one family chat message and maps it to a numeric view type for a multi-type list. A
 * message has a string type (text, system or link) and an optional link whose prefix marks what
 * kind of shared card it carries. The is* predicates test those prefixes. resolveItemType runs
 * them in a fixed order and combines the first match with whether the sender is the current user,
 * storing a sent or received constant in itemType. That value stays fixed until resolveItemType or
 * setItemType runs again, and getItemType only reports it.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FamilyMessageBean implements Serializable, MultiItemEntity {
    
    /**
     * String values of the type field; resolveItemType compares only against TYPE_SYSTEM_STR,
     * isLink only against TYPE_LINK, and TYPE_TEXT is what the no-arg constructor sets.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SYSTEM_STR = "system";
    public static final String TYPE_LINK = "link";
    /**
     * Link prefixes are matched with startsWith, so anything after the prefix does not affect
     * matching; LINK_PREFIX_GOODS is itself a prefix of LINK_PREFIX_GOODS_EXPIRING, which is why
     * isGoods has to exclude the expiring case.
     */
    public static final String LINK_PREFIX_SHARE = "mylibrary://share_link";
    public static final String LINK_PREFIX_TODO_SEARCH = "mylibrary://todo_search"; // 数据检索-待办事件
    public static final String LINK_PREFIX_WEEK_SCHEDULE = "mylibrary://share_week_schedule"; // 本周日程
    public static final String LINK_PREFIX_EMOTION = "mylibrary://share_emotion"; // 心情记录
    public static final String LINK_PREFIX_GOODS = "mylibrary://share_goods"; // 物品信息
    public static final String LINK_PREFIX_GOODS_EXPIRING = "mylibrary://share_goods_expiring"; // 即将过期物品
    public static final String LINK_PREFIX_BLOGGER = "mylibrary://share_blogger"; // 博主
    public static final String LINK_PREFIX_BILL_RECORD = "mylibrary://share_bill_record"; // 账单记录
    public static final String LINK_PREFIX_TODO_RECORD = "mylibrary://share_todo_record"; // 待办记录
    public static final String LINK_PREFIX_CONTACT = "mylibrary://share_contact"; // 联系人记录
    public static final String LINK_PREFIX_WATER = "mylibrary://share_water_intake"; // 饮水记录
    public static final String LINK_PREFIX_MOVIE_SEARCH = "mylibrary://movie_search"; // 观影检索
    public static final String LINK_PREFIX_MOVIE = "mylibrary://share_movie"; // 观影记录
    public static final String LINK_PREFIX_COUNTDOWN_DAY = "mylibrary://share_countdown_day"; // 倒数日
    public static final String LINK_PREFIX_SUPPLEMENT_INTAKE = "mylibrary://share_supplement_intake"; // 服药记录
    /**
     * View-type values stored in itemType, each a distinct int from 0 to 38; every kind except
     * system has a sent and a received variant chosen by isSelf.
     */
    public static final int TYPE_SENT = 0;
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_INVITE_SENT = 3;
    public static final int TYPE_INVITE_RECEIVED = 4;
    public static final int TYPE_BILL_INVITE_SENT = 5;
    public static final int TYPE_BILL_INVITE_RECEIVED = 6;
    public static final int TYPE_BILL_SEARCH_SENT = 7;
    public static final int TYPE_BILL_SEARCH_RECEIVED = 8;
    public static final int TYPE_LINK_SENT = 9;
    public static final int TYPE_LINK_RECEIVED = 10;
    public static final int TYPE_MOVIE_SENT = 11;
    public static final int TYPE_MOVIE_RECEIVED = 12;
    public static final int TYPE_COUNTDOWN_DAY_SENT = 13;
    public static final int TYPE_COUNTDOWN_DAY_RECEIVED = 14;
    public static final int TYPE_MOVIE_SEARCH_SENT = 15;
    public static final int TYPE_MOVIE_SEARCH_RECEIVED = 16;
    public static final int TYPE_SUPPLEMENT_INTAKE_SENT = 17;
    public static final int TYPE_SUPPLEMENT_INTAKE_RECEIVED = 18;
    public static final int TYPE_TODO_SEARCH_SENT = 19;
    public static final int TYPE_TODO_SEARCH_RECEIVED = 20;
    public static final int TYPE_WEEK_SCHEDULE_SENT = 21;
    public static final int TYPE_WEEK_SCHEDULE_RECEIVED = 22;
    public static final int TYPE_EMOTION_SENT = 23;
    public static final int TYPE_EMOTION_RECEIVED = 24;
    public static final int TYPE_GOODS_SENT = 25;
    public static final int TYPE_GOODS_RECEIVED = 26;
    public static final int TYPE_BLOGGER_SENT = 27;
    public static final int TYPE_BLOGGER_RECEIVED = 28;
    public static final int TYPE_BILL_RECORD_SENT = 29;
    public static final int TYPE_BILL_RECORD_RECEIVED = 30;
    public static final int TYPE_TODO_RECORD_SENT = 31;
    public static final int TYPE_TODO_RECORD_RECEIVED = 32;
    public static final int TYPE_CONTACT_SENT = 33;
    public static final int TYPE_CONTACT_RECEIVED = 34;
    public static final int TYPE_GOODS_EXPIRING_SENT = 35;
    public static final int TYPE_GOODS_EXPIRING_RECEIVED = 36;
    public static final int TYPE_WATER_SENT = 37;
    public static final int TYPE_WATER_RECEIVED = 38;

    private String id;
    private String type;      // text, system, link
    private String content;
    private String link;
    private String replyTo;
    private boolean revoked;
    private String userId;
    /**
     * Neither constructor sets this, so it stays false until setShowTime runs.
     */
    private boolean showTime;
    private String createdAt;
    private String updatedAt;
    /**
     * Starts as TYPE_RECEIVED, so a bean that never went through resolveItemType or setItemType
     * renders as a plain received message.
     */
    private int itemType = TYPE_RECEIVED;

    public FamilyMessageBean() {
        // A bean built this way counts as plain text, so until a link or type is set
        // resolveItemType classifies it only by sender.
        this.type = TYPE_TEXT;
    }

    /**
     * Stores the given fields only; showTime stays false and itemType stays TYPE_RECEIVED until
     * resolveItemType is called with the current user id.
     */
    public FamilyMessageBean(String id, String type, String content, String link,
                             String replyTo, boolean revoked, String userId,
                             String createdAt, String updatedAt) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.link = link;
        this.replyTo = replyTo;
        this.revoked = revoked;
        this.userId = userId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public String getContent() { return content; }
    public String getLink() { return link; }
    public String getReplyTo() { return replyTo; }
    public boolean isRevoked() { return revoked; }
    public String getUserId() { return userId; }
    public boolean isShowTime() { return showTime; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }

    public void setShowTime(boolean showTime) { this.showTime = showTime; }

    public void setType(String type) { this.type = type; }


    /**
     * True when the type field says link, or when the link starts with the generic share prefix; a
     * link with any other prefix alone does not count, and a null link is guarded by
     * TextUtils.isEmpty before startsWith.
     */
    public boolean isLink() { return TYPE_LINK.equals(type) || (!TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_SHARE)); }

    /**
     * Like the predicates below, returns false for a null or empty link because TextUtils.isEmpty
     * is checked before startsWith.
     */
    public boolean isTodoSearch() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_TODO_SEARCH); }

    /**
     * Bill search and the two invite kinds test inline prefixes rather than the class constants.
     */
    public boolean isBillSearch() { return !TextUtils.isEmpty(link) && link.startsWith("mylibrary://bill_search"); }

    public boolean isBillInvite() { return !TextUtils.isEmpty(link) && link.startsWith("mylibrary://bill_invite"); }

    public boolean isTodoDayInvite() { return !TextUtils.isEmpty(link) && link.startsWith("mylibrary://tododay_invite"); }

    public boolean isWeekSchedule() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_WEEK_SCHEDULE); }

    public boolean isEmotion() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_EMOTION); }

    public boolean isWater() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_WATER); }

    public boolean isGoods() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_GOODS) && !isGoodsExpiring(); }

    public boolean isGoodsExpiring() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_GOODS_EXPIRING); }

    public boolean isBlogger() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_BLOGGER); }

    public boolean isBillRecord() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_BILL_RECORD); }

    public boolean isTodoRecord() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_TODO_RECORD); }

    public boolean isContact() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_CONTACT); }

    public boolean isMovie() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_MOVIE); }

    public boolean isMovieSearch() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_MOVIE_SEARCH); }

    public boolean isCountdownDay() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_COUNTDOWN_DAY); }

    public boolean isSupplementIntake() { return !TextUtils.isEmpty(link) && link.startsWith(LINK_PREFIX_SUPPLEMENT_INTAKE); }

    /**
     * False when myUserId is null or empty, so with no current id every message resolves to a
     * received variant; a null userId on the bean also gives false, since equals(null) is false.
     */
    public boolean isSelf(String myUserId) {
        return !TextUtils.isEmpty(myUserId) && myUserId.equals(userId);
    }

    /**
     * MultiItemEntity contract: the multi-type adapter reads this to pick a layout; the value is
     * cached, so changing link, type or userId has no effect until resolveItemType runs again.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Overrides whatever resolveItemType chose, and a later resolveItemType call replaces it
     * again.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The first matching check wins, so the order decides overlaps; e.g. myUserId "u1", userId
     * "u1", type "text", link starting with share_goods_expiring: isGoods is false,
     * isGoodsExpiring is true, giving TYPE_GOODS_EXPIRING_SENT (35).
     */
    public void resolveItemType(String myUserId) {
        // A system type wins over any link, and system messages have no sent or received split.
        if (TYPE_SYSTEM_STR.equals(type)) {
            itemType = TYPE_SYSTEM;
            return;
        }
        if (isTodoDayInvite()) {
            itemType = isSelf(myUserId) ? TYPE_INVITE_SENT : TYPE_INVITE_RECEIVED;
            return;
        }
        if (isBillInvite()) {
            itemType = isSelf(myUserId) ? TYPE_BILL_INVITE_SENT : TYPE_BILL_INVITE_RECEIVED;
            return;
        }
        if (isBillSearch()) {
            itemType = isSelf(myUserId) ? TYPE_BILL_SEARCH_SENT : TYPE_BILL_SEARCH_RECEIVED;
            return;
        }
        if (isTodoSearch()) {
            itemType = isSelf(myUserId) ? TYPE_TODO_SEARCH_SENT : TYPE_TODO_SEARCH_RECEIVED;
            return;
        }
        if (isWeekSchedule()) {
            itemType = isSelf(myUserId) ? TYPE_WEEK_SCHEDULE_SENT : TYPE_WEEK_SCHEDULE_RECEIVED;
            return;
        }
        if (isEmotion()) {
            itemType = isSelf(myUserId) ? TYPE_EMOTION_SENT : TYPE_EMOTION_RECEIVED;
            return;
        }
        // isGoods already excludes expiring links, so its position relative to the isGoodsExpiring
        // check does not change the result.
        if (isGoods()) {
            itemType = isSelf(myUserId) ? TYPE_GOODS_SENT : TYPE_GOODS_RECEIVED;
            return;
        }
        if (isBlogger()) {
            itemType = isSelf(myUserId) ? TYPE_BLOGGER_SENT : TYPE_BLOGGER_RECEIVED;
            return;
        }
        if (isBillRecord()) {
            itemType = isSelf(myUserId) ? TYPE_BILL_RECORD_SENT : TYPE_BILL_RECORD_RECEIVED;
            return;
        }
        if (isTodoRecord()) {
            itemType = isSelf(myUserId) ? TYPE_TODO_RECORD_SENT : TYPE_TODO_RECORD_RECEIVED;
            return;
        }
        if (isContact()) {
            itemType = isSelf(myUserId) ? TYPE_CONTACT_SENT : TYPE_CONTACT_RECEIVED;
            return;
        }
        if (isGoodsExpiring()) {
            itemType = isSelf(myUserId) ? TYPE_GOODS_EXPIRING_SENT : TYPE_GOODS_EXPIRING_RECEIVED;
            return;
        }
        if (isWater()) {
            itemType = isSelf(myUserId) ? TYPE_WATER_SENT : TYPE_WATER_RECEIVED;
            return;
        }
        if (isMovieSearch()) {
            itemType = isSelf(myUserId) ? TYPE_MOVIE_SEARCH_SENT : TYPE_MOVIE_SEARCH_RECEIVED;
            return;
        }
        if (isMovie()) {
            itemType = isSelf(myUserId) ? TYPE_MOVIE_SENT : TYPE_MOVIE_RECEIVED;
            return;
        }
        if (isCountdownDay()) {
            itemType = isSelf(myUserId) ? TYPE_COUNTDOWN_DAY_SENT : TYPE_COUNTDOWN_DAY_RECEIVED;
            return;
        }
        if (isSupplementIntake()) {
            itemType = isSelf(myUserId) ? TYPE_SUPPLEMENT_INTAKE_SENT : TYPE_SUPPLEMENT_INTAKE_RECEIVED;
            return;
        }
        // Checked after every specific prefix, so a message of type "link" whose link matches,
        // say, the movie prefix still resolves to a movie type; only otherwise unmatched link
        // messages land here.
        if (isLink()) {
            itemType = isSelf(myUserId) ? TYPE_LINK_SENT : TYPE_LINK_RECEIVED;
            return;
        }
        // Fallback for plain text or any other type with no recognised link: TYPE_SENT (0) for the
        // current user's messages, TYPE_RECEIVED (1) otherwise.
        if (isSelf(myUserId)) {
            itemType = TYPE_SENT;
        } else {
            itemType = TYPE_RECEIVED;
        }
    }

    public void setId(String id) { this.id = id; }

    public void setContent(String content) { this.content = content; }

    public void setLink(String link) { this.link = link; }

    public void setReplyTo(String replyTo) { this.replyTo = replyTo; }

    public void setRevoked(boolean revoked) { this.revoked = revoked; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
}
