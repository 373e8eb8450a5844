/*
 * Provides parsePoints, which turns a "-"-separated remark into the set of known labels it
 * mentions, and the remark point popup, whose state fields are assigned from outside. The popup
 * slides up from below its own height when shown and slides back down when dismissed, each over
 * 500 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import app.adapter.MultiTypeAdapter5;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单备注弹窗
 */
public class BillRemarkPointPop extends BasePopupWindow {
    /**
     * 从备注文本中解析出标签集合（静态工具方法）
     * @param remark     账单备注原文（以 - 分隔）
     * @param allLabels  标签列表
     * @param isExpense  为 true 且多于1段时跳过首段
     * @return 去重后的标签集合
     */
    public static Set<String> parsePoints(String remark, List<String> allLabels, boolean isExpense) {
        // 按 - 分割提取条目
        List<String> parts = new ArrayList<>(Arrays.asList(remark.split("-")));
        // isExpense 为 true 且多于1段时跳过首段
        if (isExpense && parts.size() > 1) {
            parts = parts.subList(1, parts.size());
        }
        // A label is kept when it contains any segment, not only when it equals one. The result is
        // a set, so a label matched by several segments appears once. Example: "Food-lunch" with
        // isExpense true keeps ["lunch"], and labels ["lunch box", "dinner"] give {"lunch box"}.
        return parts.stream()
                .filter(s -> !TextUtils.isEmpty(s))
                .flatMap(s -> allLabels.stream().filter(k -> k.contains(s)))
                .collect(Collectors.toList())
                .stream().map(k -> k).collect(Collectors.toSet());
    }

    public static final int DEFAULT_CODE = 0;

    public List pointList;
    public String remarkText;
    public SwitchButton switchButton;
    public MultiTypeAdapter5 pointAdapter;
    public CallbackDispatcher5 pointCallback;

    public BillRemarkPointPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Moves from the popup's resting position down by its own full height.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f
        );
        translateAnimation.setDuration(500);
        // fillAfter holds the end frame, so the popup stays off-screen until it is removed.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one full height below the resting position and slides into place.
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.f);
        outAnimation.setDuration(500);
        outAnimation.setFillAfter(true);
        return outAnimation;
    }
}
