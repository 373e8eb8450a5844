/*
 * Holds no fields; an instance carries meaning only through its type.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class MedDiseaseEventBean implements Serializable {
    public MedDiseaseEventBean(){

    }
}
