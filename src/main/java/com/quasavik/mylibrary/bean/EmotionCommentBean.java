/*
 * Holds one comment on an emotion record: ids that link it to the record and to other comments,
 * its text and image, and timestamps kept as plain strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class EmotionCommentBean implements Serializable {
    /**
     * id, parentId and replyToCommentId are boxed Integers, so each can be null when unset.
     */
    private Integer id;; // 评论的唯一ID
    private String userId; // 评论用户的userId
    private String emotionId; // 所属emotion记录的唯一ID
    private Integer parentId; // 父评论ID
    private Integer replyToCommentId; // 被评论的子评论ID
    private String content; // 评论内容
    private String imageUrl; // 评论图片的URL
    /**
     * Timestamps are stored as given; nothing here parses them or checks their format.
     */
    private String createdAt; // 创建时间
    private String updatedAt; // 更新时间

    public EmotionCommentBean() {
    }

    /**
     * Sets every field except userId, which stays null until setUserId is called.
     */
    public EmotionCommentBean(Integer id, String emotionId, Integer parentId, Integer replyToCommentId, String content, String imageUrl, String createdAt, String updatedAt) {
        this.id = id;
        this.emotionId = emotionId;
        this.parentId = parentId;
        this.replyToCommentId = replyToCommentId;
        this.content = content;
        this.imageUrl = imageUrl;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getEmotionId() {
        return this.emotionId;
    }

    public Integer getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Integer getParentId() {
        return this.parentId;
    }

    public Integer getReplyToCommentId() {
        return this.replyToCommentId;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmotionId(String emotionId) {
        this.emotionId = emotionId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setReplyToCommentId(Integer replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
