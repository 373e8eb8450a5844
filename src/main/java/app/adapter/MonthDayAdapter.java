/*
 * Binds one of two kinds of calendar row: a monthly profit-and-loss day cell, or a tag block that
 * holds a nested, draggable list of child items. The constructor picks the layout from viewType
 * and, for the day-cell kind, builds the three number formats that formatPnl chooses between.
 * convert branches on the same viewType. The public flags showPercent and compactTags are read on
 * every bind, so after changing them a caller must rebind rows to see the result. For the tag
 * kind, the Object fields smallFormat and wholeFormat are cast and handed to the nested adapter as
 * its callback and repository.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.CommentThread;
import com.quasavik.mylibrary.data.ActionDispatcher;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class MonthDayAdapter extends BaseQuickAdapter {
    /**
     * Fixed at construction. convert binds a day cell only for 0 and a tag block for every other
     * value.
     */
    public final int viewType;
    /**
     * For day cells this switches formatPnl and the zero text to percent form. For tag blocks it
     * shows checkboxes instead of priority marks in the nested list.
     */
    public boolean showPercent = false;
    /**
     * Read only by the tag-block binding, where true shrinks nested item text from 16 to 12. The
     * day-cell constructor sets it to true.
     */
    public boolean compactTags = false;
    /**
     * A DecimalFormat for day-cell amounts below 1000. The tag-block binding casts it to
     * RefreshListener, so for that kind it must hold a RefreshListener or null, or the cast throws
     * ClassCastException.
     */
    public Object smallFormat;
    /**
     * A DecimalFormat for day-cell amounts of 1000 and up. The tag-block binding casts it to
     * ActionDispatcher, with the same type requirement as smallFormat.
     */
    public Object wholeFormat;
    public Object percentFormat;

    public MonthDayAdapter(int viewType) {
        // The list starts with null data. Items arrive later through the base adapter's setList or
        // similar calls.
        super(viewType == 1 ? R.layout.item_todo_day_tag_block : R.layout.item_bill_invest_month_day, null);
        this.viewType = viewType;

        if (viewType != 1) {
            // Every format is set to HALF_UP instead of DecimalFormat's default HALF_EVEN. So 0.25
            // through "0.#" gives "0.3", not "0.2".
            smallFormat = new DecimalFormat("0.#");
            wholeFormat = new DecimalFormat("0");
            percentFormat = new DecimalFormat("0.0");
            showPercent = false;
            compactTags = true;
            {
                ((DecimalFormat) smallFormat).setRoundingMode(RoundingMode.HALF_UP);
                ((DecimalFormat)wholeFormat).setRoundingMode(RoundingMode.HALF_UP);
                ((DecimalFormat)percentFormat).setRoundingMode(RoundingMode.HALF_UP);
            }
            return;
        }

    }

    @Override
    public final void convert(BaseViewHolder base, Object item) {
        switch (viewType) {
            case 0: {
                // Day-cell branch. Out-of-month and in-month cells differ only in row alpha, day
                // colour and amount text colour (gray versus white). The amount text and
                // background are chosen the same way in both.
                BillInvestMonthDayBean monthDayBean = (BillInvestMonthDayBean) item;
                // 0. 更新日期文字
                base.setText(R.id.tv_day, monthDayBean.getDayText());

                if (!monthDayBean.isCurrentMonth()) {
                    // 非本月数据：降低透明度
                    base.itemView.setAlpha(0.4f); // 你可以根据需要调整透明度
                    base.setTextColor(R.id.tv_day, getContext().getColor(R.color.color_title_4)); // 灰色日期

                    // 1. 更新金额文字
                    double pnl = monthDayBean.getPnl();
                    // Amounts within 1e-6 of zero count as zero, so floating-point residue such as
                    // 1e-9 does not show a coloured background.
                    if (Math.abs(pnl) < 1e-6) {
                        // A zero day with a record shows "0" (or "0.0%" in percent mode). A day
                        // with no record shows blank text. Both get the gray background.
                        String zeroText = monthDayBean.isHasRecord() ? (showPercent ? "0.0%" : "0") : "";
                        base.setText(R.id.tv_pnl, zeroText) // 也可后续根据小数点位数转换
                                .setTextColor(R.id.tv_pnl, getContext().getColor(R.color.color_title_4)) // 灰色文字
                                .setBackgroundResource(R.id.layout_root, R.drawable.bg_gray_color_corner_8);
                    } else {
                        // formatPnl drops the sign, so the direction is shown only by the
                        // background: red for a gain, green for a loss. For example, -250 shows
                        // "250" on green.
                        base.setText(R.id.tv_pnl, formatPnl(pnl)) // 也可后续根据小数点位数转换
                                .setTextColor(R.id.tv_pnl, getContext().getColor(R.color.color_title_4)) // 灰色文字
                                .setBackgroundResource(R.id.layout_root, pnl > 0
                                        ? R.drawable.bg_red_color_corner_8
                                        : R.drawable.bg_green_color_corner_8);
                    }

                } else {
                    // 本月数据：恢复透明度，设置背景
                    base.itemView.setAlpha(1.0f); // 恢复透明度
                    base.setTextColor(R.id.tv_day, getContext().getColor(R.color.color_title_2)); // 黑色日期

                    // 1. 更新金额文字
                    double pnl = monthDayBean.getPnl();
                    // Same zero rule as the out-of-month branch above, but with white text.
                    if (Math.abs(pnl) < 1e-6) {
                        String zeroText = monthDayBean.isHasRecord() ? (showPercent ? "0.0%" : "0") : "";
                        base.setText(R.id.tv_pnl, zeroText) // 也可后续根据小数点位数转换
                                .setTextColor(R.id.tv_pnl, getContext().getColor(R.color.white)) // 白色文字
                                .setBackgroundResource(R.id.layout_root, R.drawable.bg_gray_color_corner_8);
                    } else {
                        base.setText(R.id.tv_pnl, formatPnl(pnl)) // 也可后续根据小数点位数转换
                                .setTextColor(R.id.tv_pnl, getContext().getColor(R.color.white)) // 白色文字
                                .setBackgroundResource(R.id.layout_root, pnl > 0
                                        ? R.drawable.bg_red_color_corner_8
                                        : R.drawable.bg_green_color_corner_8);
                    }
                }
                break;
            }

            default: {
                // Tag-block branch. The CommentThread's likes value is used as an ARGB colour,
                // author as the tag name, and replies as the nested list's items.
                CommentThread comment = (CommentThread) item;
                int color = comment.likes;

                // mutate() gives this row its own copy of the drawable, so setColor does not
                // recolour every other view that loaded the same resource.
                GradientDrawable bg = (GradientDrawable)
                        ContextCompat.getDrawable(getContext(), R.drawable.bg_todo_day_tag_group).mutate();
                // Uses the tag colour's RGB with alpha 77 of 255, so the block is a light tint of
                // the tag colour.
                bg.setColor(Color.argb(77, Color.red(color), Color.green(color), Color.blue(color)));
                base.itemView.setBackground(bg);

                TextView tvTagName = base.getView(R.id.tv_tag_name);
                // A null author shows an empty name rather than "null".
                tvTagName.setText(comment.author != null ? comment.author : "");
                // 标签色按 77/255 透明度叠加在白色上后的颜色
                int deeper = Color.rgb(
                        Math.round(Color.red(color) * 0.3019608f + 177.99998f),
                        Math.round(Color.green(color) * 0.3019608f + 177.99998f),
                        Math.round(Color.blue(color) * 0.3019608f + 177.99998f)
                );
                // Perceived brightness of the blended colour, from 0 to 1. For a pure red tag,
                // deeper is (255, 178, 178). That gives (0.299*255 + 0.587*178 + 0.114*178)/255 ≈
                // 0.79, which is above 0.6, so the title gets the dark colour.
                double luminance = (0.299 * Color.red(deeper) + 0.587 * Color.green(deeper) + 0.114 * Color.blue(deeper)) / 255.0;
                // A light background gets dark text, and a darker one gets white (0xFFFFFFFF).
                tvTagName.setTextColor(luminance > 0.6 ? ContextCompat.getColor(getContext(), R.color.color_title_2) : 0xFFFFFFFF);

                ((ViewGroup) base.itemView).setClipChildren(false);
                ((ViewGroup) base.itemView).setClipToPadding(false);

                // Clipping is turned off on the row and the nested list, so child views drawn
                // outside their parent's bounds stay visible.
                RecyclerView rvItems = base.getView(R.id.rv_tag_items);
                rvItems.setClipChildren(false);
                rvItems.setClipToPadding(false);
                rvItems.setNestedScrollingEnabled(false);
                if (!(rvItems.getAdapter() instanceof TodoAdapter2)) {
                    rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
                    TodoAdapter2 adapter = new TodoAdapter2(R.layout.item_todo_day_tag_block_child, null);
                    adapter.showCheckbox = false;
                    adapter.showPriority = true;
                    adapter.textSize = 16.0f;
                    adapter.addChildClickViewIds(R.id.iv_status);
                    adapter.setOnItemChildClickListener(new CardNoteCallbackHub(adapter, 1));
                    adapter.setOnItemClickListener(new AdapterItemListener(adapter, 6));
                    // Callback and repository come from the Object fields cast at this point, and
                    // are captured once for this inner adapter.
                    adapter.callback = (RefreshListener) smallFormat;
                    adapter.repository = (ActionDispatcher) wholeFormat;
                    rvItems.setAdapter(adapter);
                    // The field named itemAnimator holds the ItemTouchHelper. The null check keeps
                    // a second helper from attaching to the same list.
                    if (adapter.itemAnimator == null) {
                        TodoDragCallback callback = new TodoDragCallback(adapter);
                        adapter.itemAnimator = new ItemTouchHelper(callback);
                        adapter.itemAnimator.attachToRecyclerView(rvItems);
                    }
                    // Added inside the one-time block, because addOnItemTouchListener appends a
                    // listener rather than replacing one.
                    rvItems.addOnItemTouchListener(new RawTouchListener(this, 0));
                }
                // From here on, state is reset on every bind, because a recycled row may have
                // shown a different thread.
                TodoAdapter2 inner = (TodoAdapter2) rvItems.getAdapter();
                // A new CallbackDispatcher is bound to the current comment, so events from a
                // reused row report the thread shown now, not an earlier one.
                inner.listener = new CallbackDispatcher(this, comment, 11);
                // In tag blocks, showPercent chooses between checkboxes and priority marks.
                // Exactly one of the two is shown.
                inner.showCheckbox = showPercent;
                inner.showPriority = !showPercent;
                inner.textSize = compactTags ? 12f : 16f;
                // Replaces the nested list with this thread's replies.
                inner.setList(comment.replies);
                break;
            }
        }
    }

    /**
     * Formats the absolute value, so the sign is never in the text. In percent mode, 5.25 becomes
     * "5.3%". Otherwise 1234.56 becomes "1235" through wholeFormat, and 12.34 becomes "12.3"
     * through smallFormat. Only the day-cell constructor builds these formats.
     */
    public final String formatPnl(double pnl) {
        double value = Math.abs(pnl);

        if (showPercent) {
            return ((DecimalFormat) percentFormat).format(value) + "%";
        } else {
            // The cut-off is 1000 inclusive, so 999.96 still uses "0.#" and shows "1000". 1000.4
            // uses "0" and shows "1000".
            DecimalFormat fmt = value >= 1000.0 ? (DecimalFormat) wholeFormat : (DecimalFormat) smallFormat;
            return fmt.format(value);
        }
    }
}
