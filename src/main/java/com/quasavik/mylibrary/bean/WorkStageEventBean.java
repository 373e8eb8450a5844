/*
 * Declares an empty serializable type with no fields and only a no-arg constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkStageEventBean implements Serializable {

    public WorkStageEventBean() {
    }
}
