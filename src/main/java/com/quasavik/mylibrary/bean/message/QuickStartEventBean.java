/*
 * Carries a category and a message that both constructors set to ADD, with no way to change it.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class QuickStartEventBean implements Serializable {
    public static final String ADD = "add";
    private String message;
    private String category;

    /**
     * Category becomes an empty string here, while the one-argument constructor stores the given
     * value, which may be null.
     */
    public QuickStartEventBean(){
        message = ADD;
        category = "";
    }

    public QuickStartEventBean(String category){
        this.category = category;
        message = ADD;
    }

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }
}
