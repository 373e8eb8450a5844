/*
 * Subclasses Gson's TypeToken to capture List<WorkoutSetBean> for typed JSON parsing, storing the
 * WorkoutFragment passed in.
 */
package com.quasavik.mylibrary.fragment.health;

import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.WorkoutSetBean;

import java.util.List;

class WorkoutFragment$1 extends TypeToken<List<WorkoutSetBean>> {
    final WorkoutFragment outer;
    public WorkoutFragment$1(WorkoutFragment fragment) {
        super();
        this.outer = fragment;
    }

}
