/*
 * Holds a user id and cloud id pair, both public strings given to the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class QuarkQrCode implements Serializable {
    public String userId;
    public String cloudId;

    public QuarkQrCode(String userId, String cloudId) {
        this.userId = userId;
        this.cloudId = cloudId;
    }
}
