/*
 * Wraps a single EvaluateBean reference given at construction, stored as is with no setter, so it
 * may be null.
 */
package com.quasavik.mylibrary.bean.message;

import com.quasavik.mylibrary.bean.EvaluateBean;

import java.io.Serializable;

public class EvaluateChooseEventBean implements Serializable {

    private EvaluateBean evaluateBean;

    public EvaluateChooseEventBean(EvaluateBean evaluateBean){
        this.evaluateBean = evaluateBean;
    }

    public EvaluateBean getEvaluateBean() {
        return evaluateBean;
    }
}
