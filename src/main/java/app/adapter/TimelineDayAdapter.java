/*
 * Binds a day's timeline of OneDayBean events grouped into half-hour slots, and provides static
 * helpers for time text, slot numbers and type colours that DayEventGroupAdapter also uses. Each
 * row compares its slot with the previous item's slot, so only the first event of a slot shows the
 * slot header and the task line and gets the smaller gap. Because each row depends on its
 * neighbour, inserting or removing an event changes how the following row should look, so that row
 * must be rebound too.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.net.AppUtils;

import java.util.List;
import java.util.Locale;

public final class TimelineDayAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<OneDayBean, BaseViewHolder> {
    /**
     * Shows the slot header and the left time column. When false, task lines are hidden too.
     */
    public boolean showSlotTime;
    public boolean showTasks;

    // 以半小时为单位的时段序号，无法解析时返回 -1
    public static int parseSlotIndex(String value) {
        // For example, 09:45 gives 9*2 + 1 = 19 and 13:10 gives 26. The hour must be the first two
        // digits and the minutes must sit at positions 3 and 4.
        String timePart = getTimePart(value);
        if (timePart.length() < 5) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(timePart.substring(0, 2));
            int minute = Integer.parseInt(timePart.substring(3, 5));
            return hour * 2 + (minute >= 30 ? 1 : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getDisplayText(OneDayBean oneDayBean) {
        String text = oneDayBean.getText();
        if (oneDayBean.getType() == 4 && text != null) {
            // For type 4, the text is cut at the duration marker. An index of 0 keeps the whole
            // text, so a title is never cut down to an empty string.
            int splitIndex = text.indexOf("：持续到 ");
            if (splitIndex > 0) {
                return text.substring(0, splitIndex);
            }
        }
        return text;
    }

    public static String getTimeRange(OneDayBean oneDayBean) {
        CalendarWeekBean.PositionBean positionBean = oneDayBean.getPositionBean();
        // Hours are fractional, so a position of 9.5 with a length of 1.25 gives 09:30 - 10:45,
        // and minutes are truncated rather than rounded. Other types, or a missing position, show
        // the time part of the date instead.
        if (oneDayBean.getType() == 4 && positionBean != null) {
            double startHour = positionBean.getHourPosition();
            int startHourInt = (int) startHour;
            int startMinute = (int) ((startHour - startHourInt) * 60);
            String start = String.format(Locale.getDefault(), "%02d:%02d", startHourInt, startMinute);

            double endHour = positionBean.getHourPosition() + positionBean.getHour();
            int endHourInt = (int) endHour;
            int endMinute = (int) ((endHour - endHourInt) * 60);
            String end = String.format(Locale.getDefault(), "%02d:%02d", endHourInt, endMinute);
            return start + " - " + end;
        }
        return getTimePart(oneDayBean.getDate());
    }

    public static int getTypeColor(OneDayBean oneDayBean) {
        // Types 1 to 7 each have a fixed colour, and any other type, including 0, gets this grey.
        int color = Color.parseColor("#9AA0A6");
        switch (oneDayBean.getType()) {
            case 1:
                return Color.parseColor("#C6A7FB");
            case 2:
                return Color.parseColor("#F3B8C8");
            case 3:
                return Color.parseColor("#5673ff");
            case 4:
                return Color.parseColor("#4C9EEB");
            case 5:
                return Color.parseColor("#ED8789");
            case 6:
                return Color.parseColor("#ff8282");
            case 7:
                return Color.parseColor("#05caae");
            default:
                return color;
        }
    }

    public static String getTimePart(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Takes what follows the first space unless that space is the last character, then keeps
        // at most 5 characters. So d 09:45:00 gives 09:45 and abc stays abc; null or empty text
        // gives an empty string.
        int index = text.indexOf(' ');
        String time = index >= 0 && index + 1 < text.length() ? text.substring(index + 1) : text;
        return time.length() >= 5 ? time.substring(0, 5) : time;
    }

    public static int withAlpha(float alpha, int color) {
        // The alpha is a 0..1 fraction rounded to 0..255, so 0.18 becomes 46 and 0.6 becomes 153.
        // The colour's own alpha is discarded.
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public TimelineDayAdapter(int layoutResId, List<OneDayBean> data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(BaseViewHolder holder, OneDayBean oneDayBean) {
        // indexOf returns the first element equal to this bean, or -1 if there is none. Both -1
        // and 0 count as the first item of a slot.
        int bindingAdapterPosition = getData().indexOf(oneDayBean);
        int currentSlotIndex = parseSlotIndex(oneDayBean.getDate());
        boolean firstItemInSlot;
        if (bindingAdapterPosition <= 0) {
            firstItemInSlot = true;
        } else {
            OneDayBean prevBean = getData().get(bindingAdapterPosition - 1);
            firstItemInSlot = currentSlotIndex != parseSlotIndex(prevBean.getDate());
        }

        // Slot 19 shows 09:30 and slot 26 shows 13:00. A date without a parsable time never gets a
        // header.
        boolean showDivider = showSlotTime && firstItemInSlot && currentSlotIndex >= 0;
        holder.setGone(R.id.ll_slot_header, !showDivider);
        if (showDivider) {
            String timeStr = String.format(Locale.getDefault(), "%02d:%02d", currentSlotIndex / 2, currentSlotIndex % 2 == 0 ? 0 : 30);
            holder.setText(R.id.tv_time, timeStr);
        }
        holder.setGone(R.id.ll_left, !showSlotTime);

        TextView tvTask = holder.getView(R.id.tv_task);
        CalendarWeekBean.PositionBean positionBean = oneDayBean.getPositionBean();
        // The task line appears only on a slot's first row, only when both flags are on, and only
        // when the position carries a task.
        if (!showSlotTime || !showTasks || !firstItemInSlot || positionBean == null || TextUtils.isEmpty(positionBean.getTask())) {
            tvTask.setVisibility(View.GONE);
        } else {
            tvTask.setVisibility(View.VISIBLE);
            tvTask.setText(positionBean.getTask());
            int color = getContext().getColor(R.color.color_title_4);
            try {
                String taskColor = positionBean.getColor();
                // A missing # is added so that a value like ff8282 still parses. Any exception
                // while reading or parsing the colour keeps color_title_4.
                if (!taskColor.startsWith("#")) {
                    taskColor = "#" + taskColor;
                }
                color = Color.parseColor(taskColor);
            } catch (Exception ignored) {}
            tvTask.setTextColor(color);
        }
        View llContent = holder.getView(R.id.ll_content);
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
        if (contentParams != null) {
            // Content sits 8 dp lower under a visible header and has no gap otherwise. The params
            // are reset only when they change, to avoid extra layout requests.
            int topMargin = AppUtils.dpToPx(getContext(), showDivider ? 8 : 0);
            if (contentParams.topMargin != topMargin) {
                contentParams.topMargin = topMargin;
                llContent.setLayoutParams(contentParams);
            }
        }

        ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (itemLayoutParams != null) {
            // The first row gets no top margin, an event that starts a new slot gets 8 dp, and a
            // further event in the same slot gets 12 dp.
            int itemTopMargin = bindingAdapterPosition <= 0 ? 0 : AppUtils.dpToPx(getContext(), firstItemInSlot ? 8 : 12);
            if (itemLayoutParams.topMargin != itemTopMargin) {
                itemLayoutParams.topMargin = itemTopMargin;
                holder.itemView.setLayoutParams(itemLayoutParams);
            }
        }
        // The card uses the type colour at 18% alpha, and the cover circle uses it at full
        // strength.
        int accentColor = getTypeColor(oneDayBean);
        holder.getView(R.id.rcf_card)
                .setBackgroundColor(withAlpha(0.18f, accentColor));

        ImageView ivCover = holder.getView(R.id.iv_cover);
        RoundedCornerFrameLayout cover = holder.getView(R.id.rcf_circle);
        // Without images, the cover is a type-coloured circle showing the type icon. Otherwise the
        // first image is loaded with a circle crop from the path that
        // AppDataUtils.resolveImagePath returns. Both branches set both visibilities because
        // recycled rows keep their previous state.
        if (oneDayBean.getImages().isEmpty()) {
            ivCover.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            cover.setBackgroundColor(accentColor);
            ((ImageView)holder.getView(R.id.iv_icon)).setImageResource(oneDayBean.getTypeImage());
        } else {
            cover.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            String path = AppDataUtils.resolveImagePath(getContext(), oneDayBean.getImages().get(0));
            Context context = getContext();
            com.bumptech.glide.Glide.with(context)
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(ivCover);
        }
        holder.setText(R.id.tv_text, getDisplayText(oneDayBean))
                .setText(R.id.tv_time_detail, getTimeRange(oneDayBean));
    }
}
