package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * NestedViewPagerLayout<p>
 * <p>
 * 用于解决嵌套的 ViewPager2 滑动冲突问题。
 * <p>
 * 在按下时调用 requestDisallowInterceptTouchEvent(true)，
 * 防止父级容器拦截触摸事件。
 */
public class NestedViewPagerLayout extends FrameLayout {

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs   属性集
     */
    public NestedViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0); // 将上下文和 XML 属性传递给父类构造函数
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Set only on ACTION_DOWN and never cleared here. ViewGroup resets the flag when a gesture
        // ends, so each new gesture blocks the ancestors again.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
