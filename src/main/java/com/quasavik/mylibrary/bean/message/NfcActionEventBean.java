/*
 * Holds a single action link string fixed at construction with no setter; null is stored as given.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class NfcActionEventBean implements Serializable {
    private String actionLink;

    public NfcActionEventBean(String actionLink){
        this.actionLink = actionLink;
    }

    public String getActionLink() {
        return actionLink;
    }
}
