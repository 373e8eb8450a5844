/*
 * Captures the generic type List<BillPayBean> in a Guava TypeToken subclass so it survives
 * erasure, and keeps the enclosing MessageItemClickListener.
 */
package com.quasavik.mylibrary.activity;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.BillPayBean;

import java.util.List;

class MessageActivity$3$1 extends TypeToken<List<BillPayBean>> {
    final /* synthetic */ MessageItemClickListener this$1;

    public MessageActivity$3$1(MessageItemClickListener this$1) {
        super();
        this.this$1 = this$1;
    }
}
