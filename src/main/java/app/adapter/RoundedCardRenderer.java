package app.adapter;

import android.content.Context;

import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/**
 * 圆角卡片渲染器接口
 */
public interface RoundedCardRenderer {
    /**
     * 根据 Block 数据渲染卡片 UI 样式。
     *
     * @param container 外层圆角容器
     * @param model     当前卡片数据
     * @param context   上下文 Context
     */
    void render(RoundedCornerFrameLayout container, ScheduleBlock model, Context context);
}
