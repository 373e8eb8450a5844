/*
 * Delivers results from the remote emotion layer into EmotionDetailActivity, and mode picks what
 * the result means. In mode 0 the result is the comment list, which is given to commentAdapter. In
 * any other mode the result is the emotion record itself. Both modes show the error text as a long
 * toast using the application context.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.emotion.remote.EmotionCallback;

import java.util.List;

// 实现 EmotionCallback，根据 mode 处理不同的结果
public final class EmotionDetailCallback2 implements EmotionCallback {
    // 用于区分不同的回调行为
    public final int mode;
    // 持有外部类实例的引用
    public final EmotionDetailActivity activity;

    public EmotionDetailCallback2(EmotionDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // 成功时根据mode执行不同逻辑
    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0: {
                // 列表加载成功，刷新 Adapter
                List comments = (List) result;
                activity.commentAdapter.setList(comments);
                return;
            }
            default: {
                // 加载心情详情成功，为空则关闭页面
                EmotionBean bean = (EmotionBean) result;
                // A null record leaves nothing to show, so the page is closed. Otherwise the
                // activity's emotion field is set before bindData is called.
                if (bean == null) {
                    activity.finish();
                } else {
                    activity.emotion = bean;
                    activity.bindData();
                }
                return;
            }
        }
    }

    // 失败时 toast 出错误信息
    @Override
    public final void onError3(String msg) {
        switch (mode) {
            case 0: {
                // Both modes report failures the same way, showing the raw message unchanged.
                Context ctx = activity.getApplicationContext();
                AppDataUtils.showLongToast(ctx, msg);
                return;
            }
            default: {
                Context ctx = activity.getApplicationContext();
                AppDataUtils.showLongToast(ctx, msg);
                return;
            }
        }
    }
}
