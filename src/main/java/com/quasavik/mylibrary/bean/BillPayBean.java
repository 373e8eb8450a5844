/*
 * Represents one bill entry with a type code, which can travel three ways. Gson includes the
 * @Expose fields when configured to honour that annotation, the class is Java Serializable, and
 * Android Parcels use writeToParcel with the Parcel constructor, which must read fields in the
 * order they are written. Besides stored columns it carries display state, and helper getters
 * derive date strings, the price after refund and the signed effect on a wallet balance.
 */
package com.quasavik.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.math.BigDecimal;

public class BillPayBean implements Serializable, Parcelable, Cloneable {
    @Expose
    private String id = "";
    @Expose
    private String date = "";
    @Expose
    private String myClass = "";
    @Expose
    private String subclass = "";
    @Expose
    private double price = 0;
    @Expose
    private String account = "";
    @Expose
    private String remark = "";
    @Expose
    private String type = "0";
    @Expose
    private String book = "";
    private String firstDate = "";
    private boolean lastOfDate = false;
    private double totalIncome;
    private double totalExpense;
    private double walletAmount = 0;
    @Expose
    private boolean notCalculate = false;
    @Expose
    private String image = "";
    @Expose
    private String actualTime = "";
    @Expose
    private double originalPrice = 0;

    @Expose
    private double refundPrice = 0;

    @Expose
    private String userId = "";

    /**
     * selected and hide are left out of both Gson and the Parcel, so a bean rebuilt from a Parcel
     * always starts unselected and visible.
     */
    private boolean selected = false;

    private boolean hide = false;

    public BillPayBean() {
    }

    /**
     * Sets originalPrice to 0 and leaves refundPrice, userId and the display fields at their
     * defaults.
     */
    public BillPayBean(String id, String date, String myClass, String subclass, double price, String account, String remark, String type, String book, boolean notCalculate, String image,String actualTime) {
        this.id = id;
        this.date = date;
        this.myClass = myClass;
        this.subclass = subclass;
        this.price = price;
        this.account = account;
        this.remark = remark;
        this.type = type;
        this.book = book;
        this.notCalculate = notCalculate;
        this.image = image;
        this.actualTime = actualTime;
        this.originalPrice = 0;
    }

    @Override
    public BillPayBean clone() {
        try {
            return (BillPayBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both places in step, or later values land in the wrong fields.
     */
    public BillPayBean(Parcel parcel) {
        id = parcel.readString();
        date = parcel.readString();
        myClass = parcel.readString();
        subclass = parcel.readString();
        price = parcel.readDouble();
        account = parcel.readString();
        remark = parcel.readString();
        type = parcel.readString();
        book = parcel.readString();
        firstDate = parcel.readString();
        lastOfDate = parcel.readByte() != 0;
        totalIncome = parcel.readDouble();
        totalExpense = parcel.readDouble();
        // notCalculate travels as an int while lastOfDate uses a byte, and reader and writer must
        // agree on each width.
        notCalculate = parcel.readInt() == 1;
        image = parcel.readString();
        actualTime = parcel.readString();
        originalPrice = parcel.readDouble();
        refundPrice = parcel.readDouble();
        userId = parcel.readString();
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }
    /**
     * Required by Parcelable; it rebuilds beans through the Parcel constructor and sizes arrays
     * for batch reads.
     */
    public static final Creator<BillPayBean> CREATOR = new Creator<BillPayBean>() {
        @Override
        public BillPayBean createFromParcel(Parcel in) {
            return new BillPayBean(in);
        }

        @Override
        public BillPayBean[] newArray(int size) {
            return new BillPayBean[size];
        }
    };

    public String getAccount() {
        return account == null ? "" : account;
    }

    public String getActualTime() {
        return actualTime;
    }

    /**
     * 有精确时间时优先使用，否则回退到日期字段。
     */
    public String getActualTimeOrDate() {
        return TextUtils.isEmpty(actualTime) ? date : actualTime;
    }

    public String getBook() {
        return book;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    /**
     * 取前 10 位日期。
     */
    public String getDateOnly() {
        // A 19-character source of the form year-month-day plus hours:minutes:seconds yields its
        // first 10 characters. A shorter source comes back whole, and null from
        // getActualTimeOrDate becomes an empty string.
        String source = getActualTimeOrDate();
        if (!TextUtils.isEmpty(source) && source.length() >= 10) {
            return source.substring(0, 10);
        }
        return source == null ? "" : source;
    }

    public String getDateTimeToMinute() {
        // Uses the same rule with 16 characters: a 19-character source loses its last 3
        // characters, and anything shorter than 16 characters is returned unchanged.
        String source = getActualTimeOrDate();
        if (!TextUtils.isEmpty(source) && source.length() >= 16) {
            return source.substring(0, 16);
        }
        return source == null ? "" : source;
    }

    /**
     * Price less refund as a double, which can carry binary rounding. For example, price 0.3 and
     * refund 0.1 give 0.19999999999999998 here, while getFinalPriceBigDecimal gives 0.2 by
     * subtracting BigDecimal.valueOf values.
     */
    public double getFinalPrice() {
        return price - refundPrice;
    }

    public BigDecimal getFinalPriceBigDecimal() {
        return BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(refundPrice));
    }

    public String getFirstDate() {
        return firstDate;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getMyClass() {
        return myClass;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    /**
     * Unlike getDateTimeToMinute, this reads only the date field. It returns an empty string
     * unless date has at least 19 characters, and otherwise keeps the first 16.
     */
    public String getSmallDate(){
        if(date!=null&&date.length()>=19){
            return date.substring(0,16);
        }
        return "";
    }

    public String getSubclass() {
        return subclass;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    /**
     * A null type reads as "0", the same as the field's default.
     */
    public String getType() {
        return type == null ? "0" : type;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    /**
     * 按对应钱包计算本笔交易对余额的影响。
     */
    public double getWalletImpactAmount() {
        // Type "0" subtracts the price after refund, type "1" adds the full price with no refund
        // taken off, and any other code has no effect. For example, with price 50 and refund 20,
        // type "0" gives -30 and type "1" gives 50.
        if ("0".equals(getType())) {
            return -getFinalPrice();
        } else if ("1".equals(getType())) {
            return getPrice();
        }
        return 0;
    }

    /**
     * Only a positive refund counts, so zero or negative values return false.
     */
    public boolean hasRefundPrice() {
        return refundPrice > 0;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isLastOfDate() {
        return lastOfDate;
    }

    public boolean isNotCalculate() {
        return notCalculate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActualTime(String actualTime) {
        this.actualTime = actualTime;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastOfDate(boolean lastOfDate) {
        this.lastOfDate = lastOfDate;
    }

    public void setMyClass(String myClass) {
        this.myClass = myClass;
    }

    public void setNotCalculate(boolean notCalculate) {
        this.notCalculate = notCalculate;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubclass(String subclass) {
        this.subclass = subclass;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(date);
        parcel.writeString(myClass);
        parcel.writeString(subclass);
        parcel.writeDouble(price);
        parcel.writeString(account);
        parcel.writeString(remark);
        parcel.writeString(type);
        parcel.writeString(book);
        parcel.writeString(firstDate);
        parcel.writeByte((byte) (lastOfDate ? 1 : 0));
        parcel.writeDouble(totalIncome);
        parcel.writeDouble(totalExpense);
        parcel.writeInt(notCalculate ? 1 : 0);
        parcel.writeString(image);
        parcel.writeString(actualTime);
        parcel.writeDouble(originalPrice);
        parcel.writeDouble(refundPrice);
        parcel.writeString(userId);
    }
}
