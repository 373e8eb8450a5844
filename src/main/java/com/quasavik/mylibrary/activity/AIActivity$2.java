package com.quasavik.mylibrary.activity;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.List;

class AIActivity$2 extends TypeToken<List<TodoDayBean>> {
    final AIActivity this$0;

    public AIActivity$2(AIActivity this$0) {
        this.this$0 = this$0;
    }
}
