/*
 * Handles the two button actions of an aerobic exercise pop, and the type fixed at construction
 * picks which one runs. Type 0 only dismisses the pop. Any other type reads the name and calorie
 * fields and stops with a toast at the first empty or non-integer value. Otherwise it passes the
 * calorie value, a record id and the name to the pop's valueCallback and then dismisses. The id is
 * the existing event's id when the pop holds an eventBean, and a fresh UUID string with its dashes
 * removed otherwise.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;

public final class AerobicExerciseConsumer implements ObjectConsumer {

    // 当前回调类型（标识本次点击是哪个action）
    public final int type;

    // 持有 AerobicExerciseCustomPop 实例
    public final AerobicExerciseCustomPop self;

    public AerobicExerciseConsumer(AerobicExerciseCustomPop self, int type) {
        this.type = type;   // 保存当前分支类型
        this.self = self;   // 保存 Pop 引用
    }

    // 核心点击入口（根据 type 分发不同业务）
    @Override
    public final void accept(Object bingoApplication) {
        int actionType = type;

        // 获取当前 Pop 实例
        AerobicExerciseCustomPop self = this.self;

        switch (actionType) {
            // 点击关闭 Pop
            case 0:
                // accept carries no real data, but the argument must be a kotlin.Unit; anything
                // else fails this cast with a ClassCastException before the pop closes.
                kotlin.Unit marker = (kotlin.Unit) bingoApplication;

                // 关闭弹窗
                self.dismiss(true);
                break;

            // 确认按钮
            default:
                kotlin.Unit marker2 = (kotlin.Unit) bingoApplication;

                // ---------------- 获取用户输入数据 ----------------

                // 获取名称输入框文本
                String itemBName = self.nameInput.getText().toString();

                if (itemBName.isEmpty()) {
                    AppDataUtils.showLongToast(self.getContext(), "请输入名称");
                    return;
                }

                // 获取大卡值输入框文本
                String editText = self.numberInput.getText().toString();

                if (editText.isEmpty()) {
                    AppDataUtils.showLongToast(self.getContext(), "请输入大卡值");
                    return;
                }

                int value = 0;

                // ---------------- 防异常 ----------------
                try {
                    // parseInt accepts a leading sign, so "-5" passes. A value with a space such
                    // as " 300", or one beyond int range such as "3000000000", throws and returns
                    // here with the pop still open.
                    value = Integer.parseInt(editText);
                } catch (Exception e) {
                    AppDataUtils.showLongToast(self.getContext(), "请输入正确的大卡值");

                    // 如果转换失败，直接中断，避免错误数据写入
                    return;
                }

                String id;

                AerobicExerciseEventBean activity = self.eventBean;

                if (activity == null) {
                    // 自定义数据，生成新的 id
                    id = CommonHelper.randomUuidReplace("-", "");
                } else {
                    // 已存在记录，直接使用其 id
                    id = activity.getId();
                }

                // 保存大卡值与名称
                self.valueCallback.onValueChanged(value, id, itemBName);

                // 关闭弹窗
                self.dismiss(true);
        }
    }
}
