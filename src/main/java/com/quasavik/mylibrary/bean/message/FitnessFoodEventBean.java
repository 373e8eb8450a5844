/*
 * Carries a caller-chosen food id plus a message that is always REFRESH, since no constructor or
 * setter changes it.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class FitnessFoodEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    private String message = REFRESH;
    private String foodId;

    public FitnessFoodEventBean(String foodId){
        this.foodId = foodId;
    }

    public String getFoodId() {
        return foodId;
    }

    public String getMessage() {
        return message;
    }
}
