package com.quasavik.mylibrary.activity;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.TodoBean;

import java.util.List;

class MessageActivity$3$3 extends TypeToken<List<TodoBean>> {
    final /* synthetic */ MessageItemClickListener this$1;

    public MessageActivity$3$3(MessageItemClickListener this$1) {
        super();
        this.this$1 = this$1;
    }
}
