/*
 * Wraps one contact id string, which is public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RelationBean implements Serializable {
    public String contactId;

    public RelationBean(String contactId) {
        this.contactId = contactId;
    }
}
