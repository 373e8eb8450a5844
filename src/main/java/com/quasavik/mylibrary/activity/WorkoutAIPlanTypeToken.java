/*
 * Gson type token keeping the full generic type List<WorkoutAIPlanBean> available at runtime.
 */
package com.quasavik.mylibrary.activity;

import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.WorkoutAIPlanBean;

import java.util.List;

class WorkoutAIPlanTypeToken extends TypeToken<List<WorkoutAIPlanBean>> {
    public WorkoutAIPlanTypeToken(WorkoutAIActivity activity) {
    }
}
