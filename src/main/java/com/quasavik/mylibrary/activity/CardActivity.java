/*
 * Renders a read-only profile card from the stored card configuration: avatar, nickname, bio,
 * social links, and optional emotion, schedule and to-do sections. onCreate only inflates the
 * layout and wires throttled click listeners plus a scroll listener. onResume rebuilds every
 * section from a fresh read of the configuration, so edits made elsewhere appear whenever the
 * screen returns to the foreground. Schedule and to-do rows are inflated through addPreviewItem.
 * After each rebuild, updateHeaderAlpha is posted so the fading title profile and the sticky copy
 * of the social row match the current scroll position.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.data3.AppDatabaseQueries;
import databinding.ActivityCardBinding;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;

public class CardActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public ActivityCardBinding binding;
    public CardConfigBean cardConfig;
    /**
     * The in-page adapter here and the sticky adapter below receive the same sorted link list.
     * Each is created on the first resume that has links and is reused on later resumes.
     */
    public CardContentAdapter socialAdapter;
    public CardContentAdapter stickySocialAdapter;
    public CardContentAdapter extraAdapter;
    public final ArrayList items = new ArrayList<>();
    /** The emotion image tiles (EmotionSelection) the image grid shows, and its adapter (CallbackDispatcher5's load). */
    public final ArrayList emotionItems = new ArrayList<>();
    public CardContentAdapter imageAdapter;

    /**
     * Appends one title/subtitle row to parent. Schedule rows use the formatted date-time as the
     * subtitle, and to-do rows use a start or creation time.
     */
    public final void addPreviewItem(LinearLayout parent, String left, String right) {
        // The row is inflated with attachToRoot false so it takes layout params from parent, then
        // added explicitly at the end.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_card_preview, parent, false);
        TextView tvLeft = itemView.findViewById(R.id.tv_title);
        TextView tvRight = itemView.findViewById(R.id.tv_sub);
        tvLeft.setText(left);
        // A null or empty subtitle is set to GONE rather than blank, so the title row takes no
        // extra space.
        if (TextUtils.isEmpty(right)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(right);
        }
        parent.addView(itemView);
    }

    // Fades in the title profile as the header scrolls away and shows the sticky social row
    // once the social list reaches the top.
    public final void updateHeaderAlpha(int scrollY) {
        if (binding == null) return;
        int scrollViewTop = binding.scrollView.getTop();
        float density = getResources().getDisplayMetrics().density;
        // The scroll view's top cancels out, so alpha depends only on the header's bottom and
        // scrollY. Example with header bottom 300px and density 3 (180px ramp): scrollY 120 gives
        // 0, so hidden; 210 gives 0.5; 300 and beyond give 1.
        float alpha = 1f - ((scrollViewTop + binding.llHeader.getBottom() - scrollY) - scrollViewTop) / (60 * density);
        if (alpha <= 0) {
            binding.llTitleProfile.setVisibility(View.GONE);
        } else {
            binding.llTitleProfile.setAlpha(Math.min(1f, alpha));
            binding.llTitleProfile.setVisibility(View.VISIBLE);
        }
        if (binding.rvSocial.getVisibility() == View.VISIBLE) {
            // The sticky copy shows once scrollY has reached the social list's top offset, and
            // hides again when scrolling back above it.
            boolean isStuck = binding.rvSocial.getTop() - scrollY <= 0;
            binding.rvSocialSticky.setVisibility(isStuck ? View.VISIBLE : View.GONE);
        } else {
            binding.rvSocialSticky.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons are used in day mode and light ones in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // throttleFirst passes the first click and drops repeats within 300 ms, preventing double
        // actions. The listener index tells CardActivityListener which view fired.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardActivityListener(this, 0));
        HabitUtils.clicks(binding.ivEdit).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardActivityListener(this, 1));
        HabitUtils.clicks(binding.llScheduleMore).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardActivityListener(this, 2));
        HabitUtils.clicks(binding.llTodoMore).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardActivityListener(this, 3));
        binding.scrollView.setOnScrollChangeListener(new CardActivityListener(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-read on every resume rather than in onCreate, so returning from the edit screen shows
        // saved changes.
        cardConfig = AppPreferences.getMyCardConfig(getApplicationContext());
        String avatarUrl = CardConfigBean.resolveDisplayPath(getApplicationContext(), cardConfig.getAvatar());
        // An empty resolved path skips Glide entirely. Otherwise Glide shows the default avatar
        // while loading and on failure, for both the header and the title-bar avatar.
        if (TextUtils.isEmpty(avatarUrl)) {
            binding.ivAvatar.setImageResource(R.mipmap.bg_default_avatar);
            binding.ivTitleAvatar.setImageResource(R.mipmap.bg_default_avatar);
        } else {
            Glide.with(this).load(avatarUrl).placeholder(R.mipmap.bg_default_avatar).error(R.mipmap.bg_default_avatar).circleCrop().into(binding.ivAvatar);
            Glide.with(this).load(avatarUrl).placeholder(R.mipmap.bg_default_avatar).error(R.mipmap.bg_default_avatar).circleCrop().into(binding.ivTitleAvatar);
        }
        binding.tvTitleName.setText(cardConfig.getNickname());
        binding.tvNickname.setText(cardConfig.getNickname());
        binding.tvNickname.setVisibility(TextUtils.isEmpty(cardConfig.getNickname()) ? View.GONE : View.VISIBLE);
        binding.tvBio.setText(cardConfig.getBio());
        binding.tvBio.setVisibility(TextUtils.isEmpty(cardConfig.getBio()) ? View.GONE : View.VISIBLE);
        // The hint checks the raw avatar value, not the resolved path, and appears only when
        // nickname, bio and avatar are all empty and there are no social links.
        boolean allEmpty = TextUtils.isEmpty(cardConfig.getNickname()) && TextUtils.isEmpty(cardConfig.getBio())
                && TextUtils.isEmpty(cardConfig.getAvatar()) && cardConfig.getSocialLinks().isEmpty();
        binding.tvHint.setVisibility(allEmpty ? View.VISIBLE : View.GONE);
        // The copy is sorted so the list held by the configuration keeps its own order.
        ArrayList links = new ArrayList<>(cardConfig.getSocialLinks());
        Collections.sort(links, Comparator.comparingInt(new SortKeyExtractor(2)));
        if (links.isEmpty()) {
            binding.rvSocial.setVisibility(View.GONE);
            binding.rvSocialSticky.setVisibility(View.GONE);
        } else {
            binding.rvSocial.setVisibility(View.VISIBLE);
            if (socialAdapter == null) {
                socialAdapter = new CardContentAdapter(this, 0);
                UiHelper.setLinearLayout(0, binding.rvSocial);
                binding.rvSocial.setAdapter(socialAdapter);
            }
            socialAdapter.setList(links);
            if (stickySocialAdapter == null) {
                stickySocialAdapter = new CardContentAdapter(this, 0);
                UiHelper.setLinearLayout(0, binding.rvSocialSticky);
                binding.rvSocialSticky.setAdapter(stickySocialAdapter);
            }
            stickySocialAdapter.setList(links);
        }
        if (!cardConfig.isShowEmotion()) {
            binding.llEmotionSection.setVisibility(View.GONE);
        } else {
            binding.llEmotionSection.setVisibility(View.VISIBLE);
            // The tag is appended to the section title when present and is also passed to
            // CallbackDispatcher5 along with the emotion results.
            final String tag = cardConfig.getEmotionTag();
            binding.tvEmotionTitle.setText(TextUtils.isEmpty(tag) ? "动态" : "动态 · " + tag);
            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).fetchAllEmotions(new CallbackDispatcher5(this, tag, 25));
        }
        if (!cardConfig.isShowSchedule()) {
            binding.llScheduleSection.setVisibility(View.GONE);
        } else {
            binding.llScheduleList.removeAllViews();
            // Upcoming schedule entries within the next 30 days
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis());
            String endDate = LocalDate.now().plusDays(30).toString();
            List<CalendarWeekBean> data =
                    AppDatabaseQueries.queryCalendarWeeksInRange(getApplicationContext(), todayDate, endDate);
            String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis());
            final List<String[]> preview = new ArrayList<>();
            for (CalendarWeekBean week : data) {
                if (week.getPositions().isEmpty()) continue;
                for (CalendarWeekBean.PositionBean pos : week.getPositions()) {
                    String actualDateStr = "";
                    try {
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Calendar cal = Calendar.getInstance();
                        // Each position's date is the week's base date plus getWeek() days.
                        cal.setTime(sdf.parse(week.getDate()));
                        cal.add(Calendar.DAY_OF_YEAR, pos.getWeek());
                        // The hour position is fractional, for example 14.75 becomes 14:45.
                        int hourInt = (int) pos.getHourPosition();
                        int minute = (int) ((pos.getHourPosition() - hourInt) * 60);
                        cal.set(Calendar.HOUR_OF_DAY, hourInt);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);
                        actualDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(cal.getTime());
                    } catch (Exception ignored) {
                    }
                    // Both strings share the fixed yyyy-MM-dd HH:mm layout, so string order
                    // matches time order. Past entries are dropped, and one at the current minute
                    // is kept.
                    if (!TextUtils.isEmpty(actualDateStr) && actualDateStr.compareTo(nowStr) >= 0) {
                        preview.add(new String[]{week.getName(), actualDateStr});
                    }
                }
            }
            // Sorted by date-time ascending, so the soonest entries come first.
            Collections.sort(preview, (p1, p2) -> p1[1].compareTo(p2[1]));
            // The section stays hidden when the switch is on but nothing upcoming remains.
            if (preview.isEmpty()) {
                binding.llScheduleSection.setVisibility(View.GONE);
            } else {
                binding.llScheduleSection.setVisibility(View.VISIBLE);
                // At most five rows are shown, for both schedules and to-dos.
                int count = Math.min(preview.size(), 5);
                for (int i = 0; i < count; i++) {
                    addPreviewItem(binding.llScheduleList, preview.get(i)[0], preview.get(i)[1]);
                }
            }
        }
        if (!cardConfig.isShowTodoDay()) {
            binding.llTodoSection.setVisibility(View.GONE);
        } else {
            binding.llTodoList.removeAllViews();
            final List<TodoDayBean> preview = LocalDataUtils.queryTodoDaysFrom(getApplicationContext(), AppUtils.todayDate());
            if (preview.isEmpty()) {
                binding.llTodoSection.setVisibility(View.GONE);
            } else {
                binding.llTodoSection.setVisibility(View.VISIBLE);
                int count = Math.min(preview.size(), 5);
                for (int i = 0; i < count; i++) {
                    TodoDayBean bean = preview.get(i);
                    // Falls back to the creation time when the to-do has no start time.
                    String right = TextUtils.isEmpty(bean.getStartTime()) ? bean.getCreateTime() : bean.getStartTime();
                    addPreviewItem(binding.llTodoList, bean.getName(), right);
                }
            }
        }
        // Posted so it runs after the rebuilt content is laid out, when header and list positions
        // are current.
        binding.scrollView.post(() -> updateHeaderAlpha(binding.scrollView.getScrollY()));
    }
}
