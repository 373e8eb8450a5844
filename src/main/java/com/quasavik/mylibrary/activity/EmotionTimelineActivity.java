/*
 * Shows a horizontal timeline of emotion records taken from a shared repository and, below it, the
 * images and text of the records that share the selected record's day. Selecting a node gathers
 * that day's records that have images into sameDayBeans, with their image counts in imageCounts,
 * and groupIndex plus imageIndex point at the picture on screen. The next and previous buttons
 * treat all of that day's images as one looped sequence, converting between the per-record
 * position and a single running index. updateView is the one place that pushes this state to the
 * text, image and counter, so any change to the indices should end with a call to it.
 */
package com.quasavik.mylibrary.activity;
import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.holder.RowHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.EmotionTimelineView;
import com.quasavik.mylibrary.widget.ZoomableImageView;
import app.store.EmotionRepository;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/*
 * 情绪时间轴
 * */
public class EmotionTimelineActivity extends AppCompatActivity {
    /**
     * Holds the views found in onCreate; the later methods reach them through its fields, casting
     * each to its view type.
     */
    public RowHolder binding;

    // 数据相关
    public ArrayList<EmotionBean> emotionBeans;
    /**
     * Records of the selected day that carry at least one image, in repository order; imageCounts
     * keeps the image count of each at the same position, so the two lists are always cleared and
     * filled together.
     */
    public final ArrayList<EmotionBean> sameDayBeans = new ArrayList<>();
    public final ArrayList<Integer> imageCounts = new ArrayList<>();
    /**
     * Position inside the images of the record at groupIndex, reset to 0 on every new selection.
     */
    public int imageIndex;
    public int groupIndex = 0; // 选中的组索引

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化 ImmersionBar
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_translate);
        immersionBar.init();

        // Views are looked up one at a time, and missingId is set before each lookup so that, when
        // one is absent, the exception after the nested checks names exactly that view.
        View root = getLayoutInflater().inflate(R.layout.activity_emotion_timeline, null, false);
        int missingId = R.id.iv_image;
        ZoomableImageView ivImage = (ZoomableImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_image);
        if (ivImage != null) {
            missingId = R.id.iv_next_image;
            ImageView ivNextImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_next_image);
            if (ivNextImage != null) {
                missingId = R.id.iv_prev_image;
                ImageView ivPrevImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_prev_image);
                if (ivPrevImage != null) {
                    missingId = R.id.ll_image_switch;
                    LinearLayout llImageSwitch = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_image_switch);
                    if (llImageSwitch != null) {
                        missingId = R.id.scroll_view;
                        HorizontalScrollView scrollView = (HorizontalScrollView) org.slf4j.helpers.g_2.findDescendantById(root,
                                R.id.scroll_view);
                        if (scrollView != null) {
                            missingId = R.id.timeline_view;
                            EmotionTimelineView timelineView = (EmotionTimelineView) org.slf4j.helpers.g_2.findDescendantById(root,
                                    R.id.timeline_view);
                            if (timelineView != null) {
                                missingId = R.id.tv_content;
                                TextView tvContent = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_content);
                                if (tvContent != null) {
                                    missingId = R.id.tv_image_index;
                                    TextView tvImageIndex = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_image_index);
                                    if (tvImageIndex != null) {
                                        binding = new RowHolder((FrameLayout) root, ivImage, ivNextImage, ivPrevImage,
                                                llImageSwitch, scrollView, timelineView, tvContent, tvImageIndex, 10);
                                        setContentView(binding.getFrameRoot());

                                        // 内容延伸到状态栏下方，并保持布局稳定
                                        getWindow().getDecorView().setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                                        // The record list comes from a shared repository rather
                                        // than the intent; with nothing to show, the activity
                                        // closes and returns before any listener is attached.
                                        emotionBeans = (ArrayList<EmotionBean>) EmotionRepository.getInstance().data;
                                        if (emotionBeans == null || emotionBeans.isEmpty()) {
                                            finish();
                                            return;
                                        }
                                        // 初始化 View
                                        ((EmotionTimelineView) binding.detail).setData(emotionBeans);
                                        ((EmotionTimelineView) binding.detail).setOnNodeClickListener(index ->
                                                scrollToNode(index));


                                        // Clicks are throttled to the first one per 300 ms, so a
                                        // fast double tap moves one image rather than two.
                                        HabitUtils.clicksOf((ImageView) binding.leadingIcon)
                                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(obj -> switchImage(1));

                                        // --- 前一项操作 ---
                                        HabitUtils.clicksOf((ImageView) binding.trailingIcon)
                                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(obj -> switchImage(-1));


                                        // 初始化选中最后一条数据
                                        int defaultIndex = emotionBeans.size() - 1;
                                        ((EmotionTimelineView) binding.detail).getViewTreeObserver()
                                                .addOnGlobalLayoutListener(new EmotionTimelineLayoutListener(this, defaultIndex));
                                        // Returning here skips the missing-view exception below;
                                        // the last record's index was handed to a global-layout
                                        // listener, which the framework calls once the timeline
                                        // has been laid out.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Turns the groupIndex and imageIndex pair into one running index over all images of the day
     * by adding the counts of earlier groups; with counts [2, 3, 1], group 2 image 0 gives 2 + 3 +
     * 0 = 5.
     */
    public final int getGlobalImageIndex() {
        int index = 0;
        for (int i = 0; i < groupIndex; i++) {
            index += imageCounts.get(i);
        }
        return index + imageIndex;
    }

    public final void scrollToNode(int index) {
        // 获取节点的实际像素 X 坐标
        float[] positions = ((EmotionTimelineView) binding.detail).xPositions;
        float x = 0f;
        // An index outside the node positions, or positions not yet computed, falls back to x = 0,
        // which scrolls to the start. For a node at x = 500 in a 400-pixel-wide scroll view the
        // target is 500 - 200 = 300; a node at x = 100 gives -100, which Math.max clamps to 0.
        if (positions != null && index >= 0 && index < positions.length) {
            x = positions[index];
        }

        // 计算目标滚动值：让节点出现在屏幕中心
        // 中心位置 = 滚动视图宽度 / 2
        int targetScrollX = (int) (x - ((HorizontalScrollView) binding.tertiary).getWidth() / 2f);

        // 执行平滑滚动
        ((HorizontalScrollView) binding.tertiary).smoothScrollTo(Math.max(0, targetScrollX), 0);
    }

    // 选中指定节点 (数据同步核心方法)
    public final void selectBean(int targetIndex) {
        // Out-of-range indices are ignored, leaving the current selection and display unchanged.
        if (targetIndex < 0 || targetIndex >= emotionBeans.size()) return;

        // 1. 获取点击的那个对象
        EmotionBean targetBean = emotionBeans.get(targetIndex);

        // 2. 提取日期
        String dateStr = targetBean.getDate();
        // The day key is the first ten characters of the date, or the whole string if shorter;
        // records match when their date starts with that key, so a date that also holds a time of
        // day still groups with others of the same day.
        String targetDay = dateStr.length() >= 10 ? dateStr.substring(0, 10) : dateStr;

        // 3. 聚合所有同一天的情绪记录
        sameDayBeans.clear();
        imageCounts.clear();

        for (EmotionBean bean : emotionBeans) {
            if (bean.getDate().startsWith(targetDay)) {
                // Records without images are left out, so every entry in imageCounts is at least 1
                // and the index arithmetic never lands on an empty group.
                if (!bean.getImages().isEmpty()) {
                    sameDayBeans.add(bean);
                    imageCounts.add(bean.getImages().size());
                }
            }
        }

        // 4. 确定当前显示的是这组里的第几张
        // 默认停留在点击的这个对象那一组，并从第一张图开始
        groupIndex = 0;
        for (int i = 0; i < sameDayBeans.size(); i++) {
            // Identity comparison picks the tapped record even if another record has equal fields;
            // if the tapped record has no images it is not in the list and groupIndex stays 0,
            // showing the day's first record with images.
            if (sameDayBeans.get(i) == targetBean) { // 使用对象比较
                groupIndex = i;
                break;
            }
        }
        imageIndex = 0;
        updateView();
    }


    // 核心更新方法：所有数据的最终展示出口
    public final void updateView() {
        // When the chosen day has no record with images, nothing is updated and the previous
        // content stays on screen.
        if (sameDayBeans.isEmpty()) return;

        EmotionBean currentBean = sameDayBeans.get(groupIndex);
        // 更新文字内容
        String content = currentBean.getContent();
        ((TextView) binding.label).setText(content);
        ((TextView) binding.label).setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);

        // 图片加载
        String path = AppDataUtils.resolveImagePath(getApplicationContext(), currentBean.getImages().get(imageIndex));
        // The stored image name is resolved into a loadable path first; Glide is bound to this
        // activity, so the load follows its lifecycle.
        Glide.with(this).load(path).into((ZoomableImageView) binding.primary);

        // 更新总页数指示器 (例如: 4/12)
        int totalImages = 0;
        // The switch buttons show only when the day has more than one image in total; the counter
        // is one-based, so running index 5 of 6 images reads 6/6.
        for (int i : imageCounts) totalImages += i;
        ((LinearLayout) binding.secondary).setVisibility(totalImages > 1 ? View.VISIBLE : View.GONE);
        ((TextView) binding.extra).setText((getGlobalImageIndex() + 1) + "/" + totalImages);
    }

    // direction: 1 表示下一张, -1 表示上一张
    public final void switchImage(int direction) {
        int total = 0;
        for (int i : imageCounts) total += i;
        if (total <= 1) return; // 只有一张图或没图，不滑动

        // 计算全局绝对索引并循环
        int currentAbs = getGlobalImageIndex();
        // Adding total before the modulo keeps the result non-negative when stepping back from 0:
        // with 6 images, (0 - 1 + 6) % 6 = 5, and forward from 5 gives (5 + 1 + 6) % 6 = 0, so the
        // sequence wraps both ways.
        int newAbs = (currentAbs + direction + total) % total;

        // 根据新的全局索引重新定位 groupIndex 和 imageIndex
        int temp = 0;
        for (int i = 0; i < sameDayBeans.size(); i++) {
            int count = imageCounts.get(i);
            // Walks the groups, with temp as the number of images before group i, until newAbs
            // falls inside one; with counts [2, 3, 1] and newAbs 5, temp reaches 5 at group 2,
            // giving groupIndex 2 and imageIndex 0.
            if (newAbs < temp + count) {
                groupIndex = i;
                imageIndex = newAbs - temp;
                break;
            }
            temp += count;
        }
        updateView();
    }
}
