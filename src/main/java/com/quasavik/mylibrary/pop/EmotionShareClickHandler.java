/*
 * Routes clicks from an EmotionSharePop by the action code fixed at construction. Code 0 closes
 * the pop-up. Code 1 opens EmotionSearchActivity with the EvaluateBean id and the evaluate name.
 * Any other code opens EvaluateSortActivity with the bean's category and the evaluate's class and
 * subclass.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.EmotionSearchActivity;
import com.quasavik.mylibrary.activity.EvaluateSortActivity;
import com.quasavik.mylibrary.bean.EvaluateBean;
import function.ObjectConsumer;

public final class EmotionShareClickHandler implements ObjectConsumer {
    public final int action;

    public final EmotionSharePop pop;

    public EmotionShareClickHandler(EmotionSharePop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0:
                pop.dismiss(true);
                return;
            case 1: {
                EvaluateBean bean = pop.evaluateBean;
                // Without a bean nothing is opened, and the pop-up stays open because only action
                // 0 dismisses it.
                if (bean != null) {
                    EmotionSearchActivity.startWithId(pop.getContext(), bean.getId(), pop.evaluate.getName());
                }
                return;
            }
            default: {
                EvaluateBean bean = pop.evaluateBean;
                if (bean != null) {
                    EvaluateSortActivity.start(pop.getContext(), bean.getCategory(), pop.evaluate.getMyClass(), pop.evaluate.getSubclass());
                }
                return;
            }
        }
    }
}
