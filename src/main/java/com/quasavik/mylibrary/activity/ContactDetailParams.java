/*
 * Immutable pair of a ContactDetailActivity and a CodeNamePair, so the two travel together as one
 * value.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CodeNamePair;

/**
 * 联系人详情页参数（持有 activity + contact）。
 */
public final class ContactDetailParams {
    public final ContactDetailActivity activity;
    public final CodeNamePair contact;

    public ContactDetailParams(ContactDetailActivity a, CodeNamePair c) {
        this.activity = a;
        this.contact = c;
    }
}
