/*
 * Builds a context menu popup for a piece of text content. The constructor keeps the content and
 * extracts the first @mention and the first http or https URL from it. It then makes menu rows
 * visible according to the flags and those extractions. showArrowAt decides from the anchor's
 * position whether the menu opens above or below it, shows the matching arrow, sets offsets and
 * gravity, then shows the popup. clampArrowMargin computes a start margin that keeps an arrow
 * under a given center X within the screen.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.family.TravelTaskRunnable;
import razerdp.basepopup.BasePopupWindow;
import app.net.AppUtils;

public class EditAndDelPop extends BasePopupWindow {

    /**
     * The fourteen menu-row ids of the layout, from edit to top.
     */
    public static final int[] ITEM_IDS = {
            R.id.ll_edit,
            R.id.ll_del,
            R.id.ll_copy,
            R.id.ll_multi_select,
            R.id.ll_move,
            R.id.ll_todo,
            R.id.ll_notification,
            R.id.ll_contact,
            R.id.ll_link,
            R.id.ll_insert,
            R.id.ll_time,
            R.id.ll_diary,
            R.id.ll_search,
            R.id.ll_top
    };

    public final String content;
    /**
     * The first URL found in content, or an empty string when content is empty or has none.
     */
    public final String link;

    // 为 true 时，弹窗显示后再对箭头做后续调整
    public boolean hasAnchor = false;

    public EditAndDelPop(Context context, boolean hasNotification, boolean hasToDo, String content, boolean hasInsert, boolean hasTime, boolean hasDiary, boolean hasTop) {
        super(context);
        setContentView(R.layout.pop_edit_and_del);

        ///////////////////////////////////////////////////////////////////////////
        // 【核心功能 1：提取联系人和网址】                                         //
        ///////////////////////////////////////////////////////////////////////////

        // 保存原始内容
        this.content = content;

        // 提取联系人，正则抓取内容中的 @联系人 格式
        String contactName = "";
        // The lazy group stops at the first whitespace after the @: "call @Ann today" yields
        // "Ann". A mention at the very end with no whitespace after it is not matched, and only
        // the first mention is used.
        Pattern pattern = Pattern.compile("@(\\S+?)\\s");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            // 获取括号 () 里面匹配到的联系人名字
            contactName = matcher.group(1);
        }

        // 初始化一个空的字符串变量，避免null
        String link = "";
        // 内容为空时不提取网址
        if (!TextUtils.isEmpty(content)) {
            // 正则提取内容中的网址
            Pattern linkPattern = Pattern.compile("(https?://\\S+)");
            // Group 1 runs to the next whitespace, so punctuation right after a URL, such as a
            // trailing comma, becomes part of link.
            Matcher linkMatcher = linkPattern.matcher(content);
            // 如果匹配到了就赋值，没匹配到就是空字符串
            if (linkMatcher.find()) {
                link = linkMatcher.group(1);
            }
        }
        this.link = link;


        ///////////////////////////////////////////////////////////////////////////
        // 【核心功能 2：根据条件动态显示/隐藏 ID】                              //
        ///////////////////////////////////////////////////////////////////////////

        // 有提醒时显示提醒
        if (hasNotification) {
            // The constructor only ever reveals rows, each together with its view_ separator. A
            // row hidden in the layout stays hidden unless its flag or extraction applies.
            findViewById(R.id.ll_notification).setVisibility(View.VISIBLE);
            findViewById(R.id.view_notification).setVisibility(View.VISIBLE);
        }
        // 显示待办和移动
        if (hasToDo) {
            // The to-do flag reveals two rows: to-do and move.
            findViewById(R.id.ll_todo).setVisibility(View.VISIBLE);
            findViewById(R.id.view_todo).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_move).setVisibility(View.VISIBLE);
            findViewById(R.id.view_move).setVisibility(View.VISIBLE);
        }

        // 详情内有联系人，才显示联系人
        if (!TextUtils.isEmpty(contactName)) {
            TextView tv_contact = findViewById(R.id.tv_contact);

            // 显示联系人名字
            tv_contact.setText(contactName);

            findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);
            findViewById(R.id.view_contact).setVisibility(View.VISIBLE);
        }

        // 详情内有网址，才显示网址
        if (!TextUtils.isEmpty(link)) {
            findViewById(R.id.ll_link).setVisibility(View.VISIBLE);
            findViewById(R.id.view_link).setVisibility(View.VISIBLE);
        }

        if (hasInsert) {
            findViewById(R.id.ll_insert).setVisibility(View.VISIBLE);
            findViewById(R.id.view_insert).setVisibility(View.VISIBLE);
        }
        if (hasTime) {
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            findViewById(R.id.view_time).setVisibility(View.VISIBLE);
        }
        if (hasDiary) {
            findViewById(R.id.ll_diary).setVisibility(View.VISIBLE);
            findViewById(R.id.view_diary).setVisibility(View.VISIBLE);
        }
        if (hasTop) {
            findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
            findViewById(R.id.view_top).setVisibility(View.VISIBLE);
        }

        // 默认始终显示多选和搜索
        findViewById(R.id.ll_multi_select).setVisibility(View.VISIBLE);
        findViewById(R.id.view_multi_select).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.view_search).setVisibility(View.VISIBLE);
    }

    // 给传进来的箭头 view 强制裁剪左侧 margin 的公共工具方法
    public final void clampArrowMargin(ImageView arrow, int screenWidth, int location, int viewCenterX) {
        // The arrow's layout params are cast to LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout. location is the left X of the container and viewCenterX the anchor's
        // center X.
        if (arrow != null && arrow.getVisibility() == View.VISIBLE) {
            // 拿到当前的 margin 布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();

            // 拿到箭头的实际宽度（如果为0则手动测量一下）
            int arrowWidth = arrow.getWidth();
            // getWidth is 0 until the arrow has been laid out, hence the unconstrained measure.
            if (arrowWidth <= 0) {
                arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                arrowWidth = arrow.getMeasuredWidth();
            }

            // 计算箭头的中心点，应该所在的左侧margin
            // （“点击控件的中心X”减去“底部控件整体的左侧X”，再减去“图标宽度的一半”，就是图标 Start 的最佳位置）
            int targetMarginStart = viewCenterX - location - (arrowWidth / 2);

            // 边界保护：两边各留 8dp 安全边距，防止箭头跑到外面
            int padding = AppUtils.dpToPx(getContext(), 8.0F);

            // 如果算出来太小强制设为左边安全线，
            // 太大强制设为右边安全线
            int safeMarginStart = Math.max(padding, Math.min(targetMarginStart, screenWidth - arrowWidth - padding));

            // 写入新的 margin 并生效！
            params.setMarginStart(safeMarginStart);
            // Example: viewCenterX 500, location 20 and arrowWidth 40 give 460. With 8 dp = 24 px
            // and screenWidth 1080 the cap is 1016, so 460 stays. viewCenterX 30 gives -10, which
            // is raised to 24. If the cap falls below padding, max makes the margin equal to
            // padding.
            arrow.setLayoutParams(params);
        }
    }



    public final void showArrowAt(View view) {

        // 1. 获取可见区域高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rect.height();

        // 2. 获取锚点 view 中心在屏幕上的 Y 坐标
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a visible frame 2000 px tall puts the cut at 1200. An anchor centered at 1500
        // opens the menu above it with the down arrow; one centered at 600 opens it below with the
        // up arrow.
        int clickY = location[1] + (view.getHeight() / 2); // 计算点击点的 Y 坐标

        // 获取朝上和朝下两个箭头图标
        ImageView ivTriangle = findViewById(R.id.iv_triangle);
        ImageView ivTriangleDown = findViewById(R.id.iv_triangle_down);
        BasePopupWindow config = this;

        // --- 判断是靠近屏幕上方还是下方 ---
        // 点击点低于可见高度的 60% 时，弹窗显示在锚点上方
        if (clickY > (screenHeight * 0.6)) {

            // 显示朝下的箭头
            ivTriangle.setVisibility(View.GONE);
            ivTriangleDown.setVisibility(View.VISIBLE);

            // 动态设置 偏移坐标 和 对齐方式
            config.setOffsetX(AppUtils.dpToPx(getContext(), 44.0F)); // X轴偏移
            // Offsets and gravity are set before showPopupWindow below, which places the popup.
            // Both branches use the same X offset and mirror the Y offset.
            config.setOffsetY(AppUtils.dpToPx(getContext(), 10.0F)); // Y轴偏移
            config.setPopupGravity(Gravity.TOP);
        } else {
            // 显示朝上的箭头
            ivTriangle.setVisibility(View.VISIBLE);
            ivTriangleDown.setVisibility(View.GONE);
            config.setOffsetX(AppUtils.dpToPx(getContext(), 44.0F)); // X轴偏移
            config.setOffsetY(-AppUtils.dpToPx(getContext(), 10.0F)); // Y轴偏移

            config.setPopupGravity(Gravity.BOTTOM);

        }

        // 以 view 为锚点显示弹窗
        showPopupWindow(view);

        // 弹窗显示后，在内容视图上执行后续调整
        if (hasAnchor && getContentView() != null) {

            // Runs only when hasAnchor was set to true before this call. Posting defers the work
            // until after the show call has returned; the runnable receives the anchor and both
            // arrows.
            getContentView().post(new TravelTaskRunnable(this, view, ivTriangle, ivTriangleDown, 5));
        }
    }

}
