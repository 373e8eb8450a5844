/*
 * Holds a class and subclass name pair that can move between components through either Java
 * Serializable or Android Parcelable. getMyClass turns null into "", but getSubclass can return
 * null.
 */
package com.quasavik.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommonClassBean implements Serializable, Parcelable {
    private String myClass;
    private String subclass;

    public CommonClassBean() {

    }

    public CommonClassBean(String myClass, String subclass) {
        this.myClass = myClass;
        this.subclass = subclass;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, myClass then subclass;
     * changing either order alone would swap the two values.
     */
    public CommonClassBean(Parcel in) {
        myClass = in.readString();
        subclass = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<CommonClassBean> CREATOR = new Creator<CommonClassBean>() {
        @Override
        public CommonClassBean createFromParcel(Parcel in) {
            return new CommonClassBean(in);
        }

        @Override
        public CommonClassBean[] newArray(int size) {
            return new CommonClassBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMyClass() {
        return myClass == null ? "" : myClass;
    }

    public String getSubclass() {
        return subclass;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(myClass);
        dest.writeString(subclass);
    }
}
