package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class AIActionConsumer implements Consumer {
    public final AIActivity activity;
    public final int kind;

    public AIActionConsumer(AIActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int kind2 = this.kind;
        AIActivity activity2 = this.activity;
        switch (kind2) {
            case 0:
                int i = AIActivity.NO_FLAG;
                activity2.finish();
                return;
            case 1:
                // Blank input stops here with a toast, so no message pair is added for empty text.
                if (((EditText) activity2.binding.c).getText().toString().isEmpty()) {
                    AppDataUtils.showLongToast(activity2, "请输入内容");
                    return;
                }
                // Two messages are added in order: the raw text with 1 as the third constructor
                // argument, then a prompt with 0 there that embeds the same text and asks for a
                // JSON array with name, priority and position. The field is cleared only after
                // both reads.
                activity2.chatAdapter.addData(new MessageBean(((EditText) activity2.binding.c).getText().toString(), AppUtils.now(), 1, "", 0));
                activity2.chatAdapter.addData(new MessageBean("请根据下面的语句，转换为json列表数据(单个数据也返回数组，解析不出的属性可为空，不需要任何解释仅需返回json)：name(内容)，priority(重要性：0-重要，1-不重要)，position(int，按照优先级排列，0最优先)，语句为：" + ((EditText) activity2.binding.c).getText().toString(), AppUtils.now(), 0, "", 0));
                ((EditText) activity2.binding.c).setText("");
                return;
            default:
                int i2 = AIActivity.NO_FLAG;
                ClipboardManager clipboardManager2 = (ClipboardManager) activity2.getSystemService("clipboard");
                // Both a primary clip and at least one item in it are required before getItemAt(0)
                // is reached, since either missing case would fail there.
                if (!clipboardManager2.hasPrimaryClip() || clipboardManager2.getPrimaryClip().getItemCount() <= 0) {
                    AppDataUtils.showLongToast(activity2, "剪切板为空");
                    return;
                }
                // A clip item with no text becomes the string "null", which Gson parses to null;
                // list.size() then throws and the catch below shows the parse-failure toast.
                String charSequence = String.valueOf(clipboardManager2.getPrimaryClip().getItemAt(0).getText());
                Gson gson = new Gson();
                try {
                    // The element type comes from the AIActivity$2 type token, and malformed JSON
                    // or a non-array value throws into the catch.
                    List list = (List) gson.fromJson(charSequence, new AIActivity$2(activity2).getType());
                    if (list.size() == 0) {
                        AppDataUtils.showLongToast(activity2, "无数据");
                        return;
                    }
                    // The list is wrapped in an ArrayList so putExtra takes it as a Serializable
                    // extra under the key "beans".
                    ArrayList arrayList = new ArrayList<>(list);
                    Intent intent = new Intent(activity2, TodoDayAIGenerateActivity.class);
                    intent.putExtra("beans", arrayList);
                    activity2.startActivity(intent);
                    return;
                } catch (Exception e) {
                    AppDataUtils.showLongToast(activity2, "解析失败");
                    return;
                }
        }
    }
}
