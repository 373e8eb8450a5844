package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.HomeSettingActivity;

import function.ObjectConsumer;

// 一个通用的 Consumer（回调处理器），用于在 Pop 中根据 type 执行不同行为

public final class HomeOpenConsumer implements ObjectConsumer {

    // 当前回调类型标识，用于区分不同触发逻辑
    public final int type;

    // 持有外部的 HomeOpenPop 实例，用于执行关闭等操作
    public final HomeOpenPop self;

    /**
     * 构造方法：绑定 Pop 和 回调类型
     * @param self HomeOpenPop 实例
     * @param type 回调类型
     */
    public HomeOpenConsumer(HomeOpenPop self, int type) {
        // Type 0 finishes the host activity, and any other type opens the home settings screen.
        this.type = type;   // 保存当前分支类型（决定执行哪段逻辑）
        this.self = self;   // 保存 Pop 引用，后续统一通过它执行关闭行为
    }

    /**
     * 消费回调数据（根据 type 分发不同逻辑）
     * @param bingoApplication 点击事件传入的值
     */
    @Override
    public final void accept(Object bingoApplication) {

        // 取出当前类型，决定走哪个分支
        int actionType = type;

        // 取出 Pop 实例引用（used to call e(true)）
        HomeOpenPop self = this.self;

        // In both branches the activity is used before e(true), so the pop's d field must still
        // refer to the activity at that point.
        switch (actionType) {
            case 0:
                kotlin.Unit marker = (kotlin.Unit) bingoApplication;
                int currentIndex = HomeOpenPop.DEFAULT_POSITION;

                // 结束当前 Activity
                self.getContext().finish();

                // 关闭 Pop
                self.dismiss(true);
                break;

            default:
                kotlin.Unit marker2 = (kotlin.Unit) bingoApplication;
                int currentIndex2 = HomeOpenPop.DEFAULT_POSITION;

                // 打开 HomeSettingActivity
                Activity activity = self.getContext();
                // The settings screen starts from the pop's activity, and that activity itself is
                // not finished.
                activity.startActivity(new Intent(activity, HomeSettingActivity.class));

                // 关闭当前 Pop
                self.dismiss(true);
        }
    }
}
