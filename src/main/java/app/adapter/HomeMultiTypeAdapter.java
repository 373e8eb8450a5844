/*
 * Drives four list layouts from one BaseQuickAdapter, with the int type fixed at construction
 * choosing both the row layout and the branch in convert. The four row kinds are filter rows with
 * a colored dot, emotion posts, target progress cells, and month blocks that nest their own day
 * grid. The mutable strings selectedValue and currentYear are shared by every branch but mean
 * different things per type, so callers must set them to match the type before rows bind. Emotion
 * and month rows build a fresh nested adapter on each bind and attach click callbacks that receive
 * this adapter.
 */
package app.adapter;

import static com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath;
import static androidx.core.content.ContextCompat.getColor;
import static app.net.AppUtils.dpToPx;
import static app.dispatch.UiHelper.appendAndSetHolderText;
import static app.dispatch.UiHelper.buildGlideRequest;
import static com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir;
import static app.store.StringUtils.formatWithPrefix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.TargetProgressBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeMultiTypeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Means the selected role for type 0, the avatar tag for type 1 and the AppUtils.currentYear()
     * value for type 2; convert reads it for highlighting, avatars and shortening dates.
     */
    public String selectedValue;
    /**
     * Means the selected task name for type 0 (null when a whole role is selected), the
     * AppUtils.currentYear() value for type 1 and the AppUtils.currentMonth() value for type 2.
     * For type 3, bindCalendarMonth indexes it at positions 5–7 and 8–10.
     */
    public String currentYear;
    public final int type;

    // type=0: items are CalendarRoleTask
    public HomeMultiTypeAdapter(int type) {
        // Types other than 2 and 3 use the flat role task layout. Type 0 leaves both strings null,
        // so no row is highlighted until a caller sets them.
        super(type == 2 ? R.layout.item_target_progress : type == 3 ? R.layout.item_timeline_year : R.layout.item_calendar_role_task_flat, null);
        this.type = type;
        if (type == 2) {
            this.selectedValue = AppUtils.currentYear();
            this.currentYear = AppUtils.currentMonth();
        } else if (type == 3) {
            this.selectedValue = "";
            this.currentYear = "";
        }
    }

    // type=1: items are EmotionBean
    public HomeMultiTypeAdapter(String avatarTag) {
        // For emotion rows, avatarTag must not be null, because bindEmotion calls startsWith on it
        // when a row has neither a contact photo nor exactly one image.
        super(R.layout.item_emotion, null);
        this.type = 1;
        this.selectedValue = avatarTag;
        this.currentYear = AppUtils.currentYear();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        switch (type) {
            case 0:
                FilterItem calendarRoleTask = (FilterItem) item;
                final Context context = getContext();
                LinearLayout llItem = holder.getView(R.id.ll_item);
                View vColor = holder.getView(R.id.v_color);
                TextView tvContent = holder.getView(R.id.tv_name);

                int roleTaskType = calendarRoleTask.type;
                String content = calendarRoleTask.name;
                String key = calendarRoleTask.role;
                tvContent.setText(roleTaskType == 1 ? key : content);
                // A role row (type 1) is highlighted when its role is selected and no task is,
                // which means currentYear is null. A task row needs both its role and its name to
                // match, so selecting a task never highlights its parent role.
                boolean lastItem = roleTaskType == 1 ? key != null && key.equals(selectedValue) && currentYear == null : key != null && key.equals(selectedValue) && content != null && content.equals(currentYear);
                llItem.setBackgroundColor(getColor(context, lastItem ? R.color.color_bg_2 : R.color.color_translate));
                // 动态设置文本颜色
                int textColor = getColor(context, lastItem ? R.color.color_blue : R.color.color_title_2);
                tvContent.setTextColor(textColor);

                // Task rows (type 2) are indented 36dp and all others 16dp, showing them nested
                // under their role.
                if (roleTaskType == 2) {
                    llItem.setPadding(dpToPx(context, 36), llItem.getPaddingTop(), llItem.getPaddingRight(), llItem.getPaddingBottom());
                } else {
                    llItem.setPadding(dpToPx(context, 16), llItem.getPaddingTop(), llItem.getPaddingRight(), llItem.getPaddingBottom());
                }

                // 显示颜色
                vColor.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                int colorInt;
                String colorHex = calendarRoleTask.color;
                if (!TextUtils.isEmpty(colorHex)) {
                    try {
                        // The color is stored without '#'. An empty or unparseable value falls
                        // back to color_title_2.
                        colorInt = Color.parseColor("#" + colorHex);
                    } catch (Exception e) {
                        colorInt = getColor(context, R.color.color_title_2); // 默认颜色
                    }
                } else {
                    colorInt = getColor(context, R.color.color_title_2); // 默认颜色
                }
                drawable.setColor(colorInt);
                vColor.setBackground(drawable);
                break;
            case 1:
                bindEmotion(holder, (EmotionBean) item);
                break;
            case 2:
                TargetProgressBean pom = (TargetProgressBean) item;
                String date = pom.getDate();
                // Only ten-character dates split into three parts by '-' are shortened. If the
                // date starts with currentYear, only the day is kept, so a day of "08" becomes
                // "8日". If it starts with selectedValue, the month is kept too. Otherwise the raw
                // string stays.
                if (date.length() == 10) {
                    String[] split = date.split("-");
                    if (split.length == 3) {
                        int month = Integer.parseInt(split[1]);
                        int day = Integer.parseInt(split[2]);
                        if (date.startsWith(currentYear)) {
                            date = day + "日";
                        } else if (date.startsWith(selectedValue)) {
                            date = month + "月" + day + "日";
                        }
                    }
                }
                // Whole values print without decimals (5.0 gives "5"); others print with two
                // decimals (2.5 gives "2.50").
                String value = (pom.getValue() % 1) == 0 ? String.format("%d", (int) pom.getValue()) : String.format("%.2f", pom.getValue());
                holder.setText(R.id.tv_date, date)
                        .setText(R.id.tv_value, value);
                var rcb = (RoundedCornerFrameLayout) holder.getView(R.id.rcf_bg);
                // Reaching the expected value turns the cell green and hides the target label.
                // Falling short draws a red border and fills tv_target from the expected value
                // cast to int.
                if (pom.getValue() >= pom.getExpectedValue()) {
                    rcb.setBackgroundColor(getContext().getColor(R.color.color_green));
                    rcb.setBorderColor(getContext().getColor(R.color.color_translate));
                    holder.setBackgroundColor(R.id.view_bg, getContext().getColor(R.color.color_green))
                            .setGone(R.id.tv_target, true);
                } else {
                    rcb.setBackgroundColor(getContext().getColor(R.color.color_translate));
                    rcb.setBorderColor(getContext().getColor(R.color.color_red));
                    appendAndSetHolderText(new StringBuilder(), (int) pom.getExpectedValue(), "", holder
                            .setBackgroundColor(R.id.view_bg, getContext().getColor(R.color.color_red))
                            .setGone(R.id.tv_target, false), R.id.tv_target);
                }
                // For entries marked as ended, view_bg is made invisible but keeps its space.
                holder.setVisible(R.id.view_bg, !pom.isEnd());
                break;
            default:
                MonthCalendar monthCalendar = (MonthCalendar) item;
                bindCalendarMonth(holder, monthCalendar);
        }
    }


    @SuppressLint("SetTextI18n")
    public void bindEmotion(@NonNull BaseViewHolder holder, EmotionBean item) {
        // todayCalendar is moved back one day after the today check and reused for the yesterday
        // check, so the two checks must stay in this order.
        Calendar todayCalendar = Calendar.getInstance();
        boolean todayB;
        boolean yesterdayB;
        //判断是不是今天和昨天
        Calendar itemDate = Calendar.getInstance();  //只比对日期
        try {
            Locale locale = Locale.getDefault();
            SimpleDateFormat itemFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            // Any parse failure, or a date too short for the substrings below, falls into the
            // catch, which shows the raw date.
            itemDate.setTime(itemFormatter.parse(item.getDate()));
            todayB = todayCalendar.get(Calendar.YEAR) == itemDate.get(Calendar.YEAR) &&
                    todayCalendar.get(Calendar.MONTH) == itemDate.get(Calendar.MONTH) &&
                    todayCalendar.get(Calendar.DAY_OF_MONTH) == itemDate.get(Calendar.DAY_OF_MONTH);
            todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            yesterdayB = todayCalendar.get(Calendar.YEAR) == itemDate.get(Calendar.YEAR) &&
                    todayCalendar.get(Calendar.MONTH) == itemDate.get(Calendar.MONTH) &&
                    todayCalendar.get(Calendar.DAY_OF_MONTH) == itemDate.get(Calendar.DAY_OF_MONTH);

            if (todayB) {
                // substring(11) keeps the time part that follows the "yyyy-MM-dd " prefix.
                holder.setText(R.id.tv_time, "今天 " + item.getDate().substring(11));
            } else if (yesterdayB) {
                holder.setText(R.id.tv_time, "昨天 " + item.getDate().substring(11));
            } else {
                // Dates that start with currentYear lose their first five characters; all others
                // are shown in full.
                if (item.getDate().startsWith(currentYear))
                    holder.setText(R.id.tv_time, item.getDate().substring(5));
                else holder.setText(R.id.tv_time, item.getDate());
            }
        } catch (Exception e) {
            holder.setText(R.id.tv_time, item.getDate());
        }
        String content = item.getContent();

        // 条件：存在联系人，且内容以 "@联系人名字 " 开头
        if (item.getContactBean() != null && content.startsWith("@" + item.getContactBean().getName() + " ")) {
            // 从正文中移除这个被默认高亮的部分
            content = content.substring(item.getContactBean().getName().length() + 2);
        }

        // Every '@' followed by non-space characters is highlighted. This happens after the
        // leading mention of the contact has been stripped: for a contact named "AB", "@AB hi"
        // loses the name length plus two, 4 characters, leaving "hi".
        Pattern pattern = Pattern.compile("@\\S+");
        // 3. 创建 Matcher 对象
        Matcher matcher = pattern.matcher(content);
        // 4. 查找所有匹配项
        if (matcher.find()) {
            // The first find only tests whether any match exists. Text without a match goes to the
            // else branch, which also clears the view's movement method.
            SpannableString spannable = new SpannableString(content);
            // 从头开始重置匹配器
            matcher.reset();
            // 循环遍历所有匹配到的名字
            while (matcher.find()) {
                // 获取名字的起始和结束位置
                int start = matcher.start();
                int end = matcher.end();
                // 5. 为每个独立的名字设置颜色
                // 注意：这里的颜色需要根据你的主题或期望来定义
                int highlightColor = getContext().getColor(R.color.color_blue);
                // 设置 ForegroundColorSpan
                spannable.setSpan(
                        new ForegroundColorSpan(highlightColor),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            holder.<TextView>getView(R.id.tv_name).setText(spannable);
        } else {
            var tvName = holder.<TextView>getView(R.id.tv_name);
            tvName.setText(content);
            tvName.setMovementMethod(null);
        }
        // Visibility depends on the original content, so a post whose text was only the stripped
        // mention stays visible with empty text.
        holder.setGone(R.id.tv_name, item.getContent().isEmpty());

        boolean isThreeColumns;
        int spanCount;
        RecyclerView recyclerView = holder.getView(R.id.recycler_image);
        // Exactly four images use a 2-column grid with the two-column item layout; any other count
        // uses 3 columns. The count includes empty entries that are filtered out below.
        if (item.getImages().size() == 4) {
            isThreeColumns = false;
            spanCount = 2;
        } else {
            spanCount = 3;
            isThreeColumns = true;
        }
        getContext();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // A new MediaAdapter is created on every bind, and its click callback receives this
        // adapter and the bound item.
        MediaAdapter mediaAdapter = new MediaAdapter(isThreeColumns ? R.layout.item_image_with_video : R.layout.item_image_two_with_video);
        mediaAdapter.setOnItemClickListener(new CallbackDispatcher(this, item, 1));
        recyclerView.setAdapter(mediaAdapter);

        ArrayList<String> images = new ArrayList<>();
        for (var s : item.getImages()) {
            if (!TextUtils.isEmpty(s))
                images.add(resolveImagePath(getContext(), s));
        }
        //染色图和头像切换显示
        if (item.getContactBean() != null && !TextUtils.isEmpty(item.getContactBean().getPhoto()) && item.getContactBean().getPhoto().startsWith("android://")) {
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(),
                            new RoundedCorners(dpToPx(getContext(), 5)));
            Context context = getContext();
            com.bumptech.glide.Glide.with(context).load(getFileInFilesDir(getContext(), item.getContactBean().getPhoto().substring(10)).getAbsolutePath()).apply(options).into(holder.<ImageView>getView(R.id.iv_avatar));
            holder.setGone(R.id.recycler_image, images.isEmpty());
        } else if (images.size() == 1) {
            // Without such a photo, a single image goes into the avatar slot and the grid is
            // hidden.
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(),
                            new RoundedCorners(dpToPx(getContext(), 5)));
            Context context = getContext();
            com.bumptech.glide.Glide.with(context).load(images.get(0)).apply(options).into(holder.<ImageView>getView(R.id.iv_avatar));
            holder.setGone(R.id.recycler_image, true);
        } else {
            holder.setGone(R.id.recycler_image, images.isEmpty());//染色图显示
            if (selectedValue.startsWith("android://")) {
                RequestOptions options = new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(dpToPx(getContext(), 5)));
                Context context = getContext();
                buildGlideRequest(selectedValue, 10, context, com.bumptech.glide.Glide.with(context), options)
                        .into(holder.<ImageView>getView(R.id.iv_avatar));
            } else {
                holder.setImageResource(R.id.iv_avatar, R.mipmap.bg_default_avatar);
            }
        }
        // Comma-separated tags become space-separated hashtags, so "a,b" gives "#a #b".
        if (TextUtils.isEmpty(item.getTags())) {
            holder.setText(R.id.tv_tag, "");
        } else {
            StringBuilder sb = new StringBuilder();
            for (var s : item.getTags().split(",")) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append("#").append(s);
            }
            holder.setText(R.id.tv_tag, sb.toString());
        }
        // The image list is filled last, after the layout manager, the adapter and its click
        // listener are attached.
        mediaAdapter.setList(images);
    }

    public void bindCalendarMonth(@NonNull BaseViewHolder holder, MonthCalendar item) {
        // Shows the month number followed by 月.
        appendAndSetHolderText(new StringBuilder(), item.month, "月", holder, R.id.tv_month);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        getContext();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        MultiTypeCalendarAdapter multiTypeCalendarAdapter = new MultiTypeCalendarAdapter(4);
        // currentYear must have at least ten characters, with the month at positions 5–6 and the
        // day at 8–9. The item's month is compared as two digits, and months below 10 get a "0"
        // prefix.
        String substring = currentYear.substring(5, 7);
        String s = item.month < 10 ? formatWithPrefix("0", item.month) : item.month + "";
        // When the months match, that day is marked in the nested grid; -1 means no day is
        // selected.
        if (substring.equals(s)) multiTypeCalendarAdapter.selectedValue = Integer.parseInt(currentYear.substring(8, 10));
        else multiTypeCalendarAdapter.selectedValue = -1;
        // The nested day grid's click callback carries this adapter, the day adapter and the month
        // item.
        multiTypeCalendarAdapter.setOnItemClickListener(new MultiCallback(this, 3, multiTypeCalendarAdapter, item)::onItemChildClick);
        recyclerView.setAdapter(multiTypeCalendarAdapter);
        multiTypeCalendarAdapter.setList(item.getCells());
    }
}
