/*
 * Subclasses Gson's TypeToken so the generic type List<WorkoutSetBean> survives erasure for typed
 * JSON parsing, keeping its fragment in a field.
 */
package com.quasavik.mylibrary.fragment.health;

import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.WorkoutSetBean;

import java.util.List;

class HealthHomeFragment$5 extends TypeToken<List<WorkoutSetBean>> {
    final HealthHomeFragment outer;
    public HealthHomeFragment$5(HealthHomeFragment fragment) {
        super();
        this.outer = fragment;
    }

}
