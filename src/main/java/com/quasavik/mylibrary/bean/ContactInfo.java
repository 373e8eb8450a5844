/*
 * Mutable contact record of name, phone, email, address and remark, all null by default.
 */
package com.quasavik.mylibrary.bean;

public final class ContactInfo {
    public String name;
    public String phone;
    public String email;
    public String address;
    public String remark;
}
