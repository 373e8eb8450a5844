/*
 * Has no fields and no behaviour beyond its no-argument constructor and being Serializable.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RoleSession implements Serializable {

    public RoleSession() {
    }
}
