/*
 * Callback that receives an EvaluateBean through onEvaluated.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.EvaluateBean;

public interface EvaluateListener {
    void onEvaluated(EvaluateBean bean);
}
