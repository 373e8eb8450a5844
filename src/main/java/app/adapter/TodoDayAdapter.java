/*
 * Binds a day's to-do rows, each of which is either a divider line or a content row. A content row
 * colours its title by priority and strikes it through when status is 1. Its status icon is either
 * a selection box or a done/undone mark. When enabled, it shows a "#tag" line coloured per tag,
 * and then either a time range or, if the item has no times, a reminder time. The reminder is
 * found by matching a notification title to the item name. The public fields showTags,
 * showSelectIcon, notifications and tagColors are read at bind time, so changing them takes effect
 * only when rows are rebound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.chad.library.adapter.base.module.DraggableModule;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TodoDayAdapter extends BaseQuickAdapter<TodoDayBean, BaseViewHolder> implements DraggableModule {
    public boolean showTags = false;
    /**
     * When true, the status icon shows the row's selection state instead of its done state.
     */
    public boolean showSelectIcon = false;
    /**
     * During binding this list is searched for a title equal to a timeless item's name.
     */
    public List<ScheduledNotificationBean> notifications = new ArrayList();
    /**
     * Keys are tag texts without the "#". Values must be strings that Color.parseColor accepts;
     * other values leave that tag in the base colour.
     */
    public HashMap<String, String> tagColors = new HashMap<>();

    /**
     * TodoDayFragment's list: data is the row list the adapter shows (filled by later loads);
     * addTime is the calendar add time of today's page ("" on other days), which holds no role
     * list to match here.
     */
    public TodoDayAdapter(List data, String addTime) {
        super(com.quasavik.mylibrary.R.layout.item_todo_day, data);
    }

    /**
     * Starts with no data, whatever the arguments are.
     */
    public TodoDayAdapter(ArrayList<CalendarRoleBean> arrayList, String str) {
        super(com.quasavik.mylibrary.R.layout.item_todo_day, null);
        // Returns early unless str is non-empty and contains "@".
        if (TextUtils.isEmpty(str) || !str.contains("@")) {
            return;
        }
        // String.split drops trailing empty pieces: "A@B@C" gives three parts and continues, while
        // "A@B@" gives two and returns.
        String[] parts = str.split("@");
        if (parts.length <= 2) {
            return;
        }
        // Look for the role named by the first part
        Iterator<CalendarRoleBean> it = arrayList.iterator();
        while (it.hasNext()) {
            // arrayList is only dereferenced once str passes both checks. parts[0] is on the left
            // of equals, so a role with a null name simply does not match.
            if (parts[0].equals(it.next().getName())) {
                String firstPart = parts[0];
                String secondPart = parts[1];
                String thirdPart = parts[2];
                return;
            }
        }
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, TodoDayBean todoDayBean) {
        // A divider row shows view_line, hides ll_content and returns at once. Its other views
        // keep whatever the holder last bound, but they are hidden.
        if (todoDayBean.isLine()) {
            baseViewHolder.setGone(com.quasavik.mylibrary.R.id.view_line, false).setGone(com.quasavik.mylibrary.R.id.ll_content, true);
            return;
        }
        // Both visibilities are set again because a recycled holder may have been a divider
        // before.
        baseViewHolder.setGone(com.quasavik.mylibrary.R.id.view_line, true).setGone(com.quasavik.mylibrary.R.id.ll_content, false);
        // Priority 0 uses color_title_2; every other priority uses color_title_4.
        baseViewHolder.setText(com.quasavik.mylibrary.R.id.tv_title, todoDayBean.getName()).setTextColorRes(com.quasavik.mylibrary.R.id.tv_title, todoDayBean.getPriority() == 0 ? com.quasavik.mylibrary.R.color.color_title_2 : com.quasavik.mylibrary.R.color.color_title_4);
        baseViewHolder.setGone(com.quasavik.mylibrary.R.id.tv_tag, !this.showTags);
        // Both branches are needed because holders are recycled. A row that was bound to a done
        // item must lose its strike-through when it shows an undone one.
        if (todoDayBean.getStatus() == 1) {
            ((TextView) baseViewHolder.getView(com.quasavik.mylibrary.R.id.tv_title)).getPaint().setStrikeThruText(true);
        } else {
            ((TextView) StringUtils.setStrikeThru((TextView) baseViewHolder.getView(com.quasavik.mylibrary.R.id.tv_title), false, baseViewHolder, com.quasavik.mylibrary.R.id.tv_title)).invalidate();
        }
        // In selection mode the icon follows isSelected. Otherwise Glide loads the done or undone
        // mipmap according to status 1.
        if (this.showSelectIcon) {
            ((ImageView) baseViewHolder.getView(com.quasavik.mylibrary.R.id.iv_status)).setImageResource(todoDayBean.isSelected() ? com.quasavik.mylibrary.R.drawable.icon_select_yes_3 : com.quasavik.mylibrary.R.drawable.icon_select_no_3);
        } else {
            Context context = getContext();
            com.bumptech.glide.Glide.with(context).load(todoDayBean.getStatus() == 1 ? com.quasavik.mylibrary.R.mipmap.icon_select_yes_2 : com.quasavik.mylibrary.R.mipmap.icon_select_no).into((ImageView) baseViewHolder.getView(com.quasavik.mylibrary.R.id.iv_status));
        }
        if (this.showTags) {
            TextView textView = (TextView) baseViewHolder.getView(com.quasavik.mylibrary.R.id.tv_tag);
            // A missing tag string shows placeholder text in the base colour.
            if (TextUtils.isEmpty(todoDayBean.getTags())) {
                textView.setText("无标签");
                textView.setTextColor(getContext().getColor(com.quasavik.mylibrary.R.color.color_title_4));
            } else {
                String tags = todoDayBean.getTags();
                ArrayList arrayList = new ArrayList();
                if (!TextUtils.isEmpty(tags)) {
                    // With "|" present, every non-empty piece becomes a tag, so "work|home||"
                    // gives [work, home]. The pipe is escaped because split takes a regex. Without
                    // "|", only the first comma piece counts: "work,home" gives [work], and
                    // ",home" gives nothing, which leads to the placeholder.
                    if (tags.contains("|")) {
                        for (String str : tags.split("\\|")) {
                            if (!TextUtils.isEmpty(str)) {
                                arrayList.add(str);
                            }
                        }
                    } else {
                        String[] parts = tags.split(",");
                        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                            arrayList.add(parts[0]);
                        }
                    }
                }
                if (arrayList.isEmpty()) {
                    textView.setText("无标签");
                    textView.setTextColor(getContext().getColor(com.quasavik.mylibrary.R.color.color_title_4));
                } else {
                    // The whole line gets the base colour; spans below recolour individual tags.
                    textView.setTextColor(getContext().getColor(com.quasavik.mylibrary.R.color.color_title_4));
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    for (int i = 0; i < arrayList.size(); i++) {
                        String tag = (String) arrayList.get(i);
                        if (i > 0) {
                            spannableStringBuilder.append(" ");
                        }
                        // The start is recorded after the separating space, so each span covers
                        // just "#tag". For [a, bb] the text is "#a #bb", and the second span runs
                        // from 3 to 6.
                        int length = spannableStringBuilder.length();
                        spannableStringBuilder.append("#").append((CharSequence) tag);
                        String color = this.tagColors.get(tag);
                        if (!TextUtils.isEmpty(color)) {
                            try {
                                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE. An unparseable colour makes
                                // parseColor throw, and the empty catch leaves that tag in the
                                // base colour.
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), length, spannableStringBuilder.length(), 33);
                            } catch (Exception unused) {
                            }
                        }
                    }
                    textView.setText(spannableStringBuilder);
                }
            }
        }
        String startTime = todoDayBean.getStartTime();
        String endTime = todoDayBean.getEndTime();
        // When both times are missing, the time chip is hidden and the reminder chip is used
        // instead.
        if ((startTime == null || startTime.isEmpty()) && (endTime == null || endTime.isEmpty())) {
            baseViewHolder.setGone(com.quasavik.mylibrary.R.id.rcf_time, true);
            long noticeTime = -1;
            // The first notification whose title equals the item name supplies the time, and -1
            // means none was found. Every notification title must be non-null, because equals is
            // called on it.
            Iterator<ScheduledNotificationBean> it = this.notifications.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ScheduledNotificationBean next = it.next();
                if (next.getTitle().equals(todoDayBean.getName())) {
                    noticeTime = next.getTime();
                    break;
                }
            }
            if (noticeTime == -1) {
                baseViewHolder.setGone(com.quasavik.mylibrary.R.id.rcf_notice, true);
                return;
            } else {
                // The chip shows the reminder time as formatted by AppUtils.formatTimeOfDay.
                baseViewHolder.setText(com.quasavik.mylibrary.R.id.tv_notice, AppUtils.formatTimeOfDay(noticeTime)).setGone(com.quasavik.mylibrary.R.id.rcf_notice, false);
                return;
            }
        }
        // Past the branch above, at least one time is present; a missing start becomes "" so it
        // can be joined.
        if (startTime == null || startTime.isEmpty()) {
            startTime = "";
        }
        // With start "09:00" and end "10:00" the text is "09:00~10:00". With no start it is
        // "～10:00", using the full-width tilde. With no end it is just "09:00".
        String timeText = endTime == null || endTime.isEmpty() ? startTime : StringUtils.concat(startTime.isEmpty() ? "～" : startTime.concat("~"), endTime);
        baseViewHolder.setGone(com.quasavik.mylibrary.R.id.rcf_time, false).setText(com.quasavik.mylibrary.R.id.tv_time, timeText);
        // The reminder chip is always hidden when a time range is shown.
        baseViewHolder.setGone(com.quasavik.mylibrary.R.id.rcf_notice, true);
    }
}
