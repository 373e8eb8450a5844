/*
 * Holds how one goods item left use: the disposal type and time, selling platform and price, when
 * it was acquired, how long and how often it was used, the recipient and a note. The record is
 * keyed by a local id, a cloud id and a disposal id, and carries the goods and user ids. String
 * fields start as "", and their getters return "" even after a null is set. sellingPrice and
 * usageCount are boxed and start null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsDisposalRecord implements Serializable {
    /**
     * Starts at -1 rather than 0 and keeps that value until setLocalId assigns one.
     */
    private long localId = -1;
    private String cloudId = "";
    private String disposalId = "";
    private String goodsId = "";
    private String userId = "";
    private String disposedType = "";
    private String disposedAt = "";
    private String sellingPlatform = "";
    private String acquiredAt = "";
    private String usageDuration = "";
    /**
     * These start null and their getters return null, so assigning the result to a double or int
     * throws NullPointerException on auto-unboxing unless it is checked first.
     */
    private Double sellingPrice;
    private Integer usageCount;
    private String recipient = "";
    private String note = "";

    public GoodsDisposalRecord() {
    }

    /**
     * Each string getter maps null to "", so setX(null) reads back as an empty string.
     */
    public String getAcquiredAt() { return acquiredAt != null ? acquiredAt : ""; }

    public String getCloudId() { return cloudId != null ? cloudId : ""; }

    public String getDisposalId() { return disposalId != null ? disposalId : ""; }

    public String getDisposedAt() { return disposedAt != null ? disposedAt : ""; }

    public String getDisposedType() { return disposedType != null ? disposedType : ""; }

    public String getGoodsId() { return goodsId != null ? goodsId : ""; }

    public long getLocalId() { return localId; }

    public String getNote() { return note != null ? note : ""; }

    public String getRecipient() { return recipient != null ? recipient : ""; }

    public String getSellingPlatform() { return sellingPlatform != null ? sellingPlatform : ""; }

    public Double getSellingPrice() { return sellingPrice; }

    public Integer getUsageCount() { return usageCount; }

    public String getUsageDuration() { return usageDuration != null ? usageDuration : ""; }

    public String getUserId() { return userId != null ? userId : ""; }

    public void setAcquiredAt(String acquiredAt) {
        this.acquiredAt = acquiredAt;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setDisposalId(String disposalId) {
        this.disposalId = disposalId;
    }

    public void setDisposedAt(String disposedAt) {
        this.disposedAt = disposedAt;
    }

    public void setDisposedType(String disposedType) {
        this.disposedType = disposedType;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSellingPlatform(String sellingPlatform) {
        this.sellingPlatform = sellingPlatform;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

    public void setUsageDuration(String usageDuration) {
        this.usageDuration = usageDuration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
