/*
 * Handles input on the self-cognition screen. onInput builds a new entry from the two input
 * strings, saves it through the activity and appends it to the answer list. Tapping a preference
 * row opens a popup filled with that entry. The popup's OK and delete buttons are throttled and
 * both handled by a save callback bound to the tapped item, its adapter and its position.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PreferenceAddPop;
import com.quasavik.mylibrary.pop.PreferenceDeleteHandler;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

public final class SelfCognitionCallback2 implements com.quasavik.mylibrary.pop.InputListener, com.chad.library.adapter.base.listener.OnItemClickListener {

    public final SelfCognitionActivity activity;

    public SelfCognitionCallback2(SelfCognitionActivity selfCognitionActivity) {
        this.activity = selfCognitionActivity;
    }

    // 处理输入监听的方法
    @Override
    public void onInput(final String s, final String s2) {
        // The id comes from CommonHelper.randomUuidReplace, and the second input becomes the third
        // argument while the first becomes the last; adding the entry to the adapter after saving
        // shows it without reloading the list.
        final SelfCognitionBean valueOf = // 创建一个自我认知对象
                new SelfCognitionBean(CommonHelper.randomUuidReplace("-", ""),
                        4,
                        s2,
                        0,
                        s);
        SelfCognitionActivity.saveCognition(this.activity, valueOf);  // 调用Activity的方法，处理新创建的自我认知对象

        // 将创建的自我认知对象添加到列表
        this.activity.answerAdapter.addData(valueOf);
    }

    // 处理列表项点击事件的方法
    @Override
    public void onItemClick(final com.chad.library.adapter.base.BaseQuickAdapter adapter, final View view, final int n) {
        final SelfCognitionBean item =
                (SelfCognitionBean) this.activity.preferenceAdapter.getData().get(n);
        final PreferenceAddPop pop =
                new PreferenceAddPop(this.activity);

        // These defaults are set first and then overwritten below with the tapped item's score and
        // attribute.
        pop.scoreLevel = 1;  // 设置评分级别为 1
        pop.selectedFeeling = "0";  // 设置选择的感觉为 "0"

        // The layout must be set and initViews run before contentInput and the color updates are
        // used, otherwise those views are not yet bound.
        pop.setContentView(R.layout.pop_preference_add);  // 加载视图
        pop.initViews();  // 初始化视图组件

        pop.contentInput.setText(item.getContent());  // 设置内容输入框的文本
        // 将光标移动到文本末尾
        pop.contentInput.setSelection(item.getContent().length());
        pop.scoreLevel = item.getScore();  // 设置评分级别为项的分数
        pop.selectedFeeling = item.getAttr();  // 设置选择的感觉为项的属性
        pop.updateScoreColors();  // 更新评分颜色
        pop.updateFeelingColors();  // 更新感觉颜色

        // 处理确定按钮点击事件
        HabitUtils.clicks(pop.findViewById(R.id.tv_ok))  // 获取确定按钮，当它被点击时
                .throttleFirst(300L, TimeUnit.MILLISECONDS)  // 设置间隔，防止快速点击
                .subscribe(new PopActionListener3(pop,  // 设置点击事件监听器
                        new SelfCognitionSaveCallback(this, item, adapter, n), 16));

        // 处理删除按钮点击事件
        final SelfCognitionSaveCallback listener = new SelfCognitionSaveCallback(this, item, adapter, n);
        ((TextView) pop.findViewById(R.id.tv_del))  // 获取删除按钮，显示给用户
                .setVisibility(View.VISIBLE);  // 设置为可见
        // 当删除按钮被点击时
        HabitUtils.clicks(pop.findViewById(R.id.tv_del))  // 获取删除按钮并设置间隔
                .throttleFirst(300L, TimeUnit.MILLISECONDS)  // 设置点击事件监听器
                .subscribe(new PreferenceDeleteHandler(pop, listener));

        pop.showPopupWindow();  // 显示整个弹出窗口
    }
}
