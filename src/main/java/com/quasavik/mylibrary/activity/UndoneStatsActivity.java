package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.SquareImageView;

import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.localdata.LocalDataUtils;
import databinding.ActivityUndoneStatsBinding;
import app.data2.RoleStore;
import app.data2.AppDataUtils;
import app.data2.WeekStore;
import app.disposal.HabitUtils;

public class UndoneStatsActivity extends AppCompatActivity {

    // 静态常量
    public static final int DEFAULT_VALUE = 0;

    // UI组件
    public ActivityUndoneStatsBinding binding;

    // 业务组件
    public RoleStore store;
    /**
     * Both are assigned in onCreate right after the binding is built; store is the one loadStats
     * passes its finished stats to.
     */
    public WeekStore settings;

    // 数据对象
    public UndoneStats stats = new UndoneStats();

    // 延时任务
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper through handler; it is posted 30 seconds after each resume and
     * removed in onPause and onDestroy.
     */
    public final ActivityTaskRunnable refreshTask = new ActivityTaskRunnable(this, 26);

    /**
     * 更新UI的统一方法
     */
    public static void bindStats(UndoneStatsActivity activity, UndoneStats stats) {
        // 日程卡片
        activity.binding.tvCalendarCount.setText(String.valueOf(stats.calendarCount));

        // 日待办卡片
        activity.binding.tvTodoDayCount.setText(String.valueOf(stats.todoDayCount));

        // 账本金额
        activity.binding.tvBillAmount.setText("¥" + (Math.abs(stats.billAmount - Math.rint(stats.billAmount)) < 0.000001
                ? String.format(Locale.getDefault(), "%.0f", stats.billAmount)
                : String.format(Locale.getDefault(), "%.2f", stats.billAmount)));

        // 待办卡片：用 "/" 拼接，不同文字点击跳转
        String putV = String.valueOf(stats.pinnedTodoCount);
        String trusteeshipV = String.valueOf(stats.earlierTodoCount);
        String fileV = String.valueOf(stats.futureTodoCount);
        String goodsFull = putV + " / " + trusteeshipV + " / " + fileV;
        SpannableString goodsSpannable = new SpannableString(goodsFull);
        // putV 点击
        goodsSpannable.setSpan(new UndoneStatsLinkSpan(activity, 0),
                0, putV.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // trusteeshipV 点击
        int s2 = putV.length() + 3; // " / " = 3 chars
        // The second number starts after the first number plus the three-character separator: with
        // putV "3", s2 = 1 + 3 = 4.
        goodsSpannable.setSpan(new UndoneStatsLinkSpan(activity, 1),
                s2, s2 + trusteeshipV.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // fileV 点击
        int s3 = s2 + trusteeshipV.length() + 3;
        // The third number starts after the second number and one more separator: with
        // trusteeshipV "12", s3 = 4 + 2 + 3 = 9.
        goodsSpannable.setSpan(new UndoneStatsLinkSpan(activity, 2),
                s3, s3 + fileV.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.binding.tvTodoCount.setText(goodsSpannable);
        // LinkMovementMethod lets the TextView pass touches on clickable spans in its text;
        // without it, tapping the numbers would do nothing.
        activity.binding.tvTodoCount.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped span from being shaded after a press.
        activity.binding.tvTodoCount.setHighlightColor(activity.getColor(android.R.color.transparent));

        // 联系人卡片（联系人总数）
        activity.binding.tvContactCount.setText(String.valueOf(stats.contactCount));

        // 待办卡片说明（置顶 / 状态 / 未来）
        String scheduleFull = CommonHelper.concatThree("置顶 / ", TodoBean.statusToString(1), " / 未来");
        activity.binding.tvTodoHint.setText(scheduleFull);
        // This hint carries no spans, so no movement method is set on it.
        activity.binding.tvTodoHint.setMovementMethod(null);
        activity.binding.tvTodoHint.setHighlightColor(activity.getColor(android.R.color.transparent));

        // 物品卡片（临期 / 过期）
        String foodStatsFull = String.format(Locale.getDefault(),
                "临期 %d  ·  过期 %d",
                stats.expiringCount, stats.expiredCount);
        // The labels are located in the formatted text rather than at fixed offsets, so the spans
        // stay correct whatever digits the counts format to.
        SpannableString foodStatsSpannable = new SpannableString(foodStatsFull);
        String linqi = "临期";
        int linqiIdx = foodStatsFull.indexOf(linqi);
        // A label becomes tappable only when its count is above zero, so a zero count shows as
        // plain text; the expiring label gets span index 3.
        if (linqiIdx >= 0 && stats.expiringCount > 0) {
            foodStatsSpannable.setSpan(new UndoneStatsLinkSpan(activity, 3),
                    linqiIdx, linqiIdx + linqi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String guoqi = "过期";
        int guoqiIdx = foodStatsFull.indexOf(guoqi);
        // Same rule for the expired label, which uses span index 4.
        if (guoqiIdx >= 0 && stats.expiredCount > 0) {
            foodStatsSpannable.setSpan(new UndoneStatsLinkSpan(activity, 4),
                    guoqiIdx, guoqiIdx + guoqi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activity.binding.tvGoodsHint.setText(foodStatsSpannable);
        activity.binding.tvGoodsHint.setMovementMethod(LinkMovementMethod.getInstance());
        activity.binding.tvGoodsHint.setHighlightColor(activity.getColor(android.R.color.transparent));

        // 物品封面（5张）
        ArrayList<TextHolder> coverList = stats.covers;
        List<ImageView> images = Arrays.asList(
                activity.binding.ivGoods1,
                activity.binding.ivGoods2,
                activity.binding.ivGoods3,
                activity.binding.ivGoods4,
                activity.binding.ivGoods5
        );
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(activity.getApplicationContext(), 8)));
        // There are always five image slots; with three covers, slots 0 to 2 are shown and slots 3
        // and 4 are hidden.
        for (int i = 0; i < images.size(); i++) {
            ImageView img = images.get(i);
            if (i < coverList.size()) {
                img.setVisibility(View.VISIBLE);
                TextHolder cover = coverList.get(i);

                String finalPath = "";
                if (TextUtils.isEmpty(cover.text)) {
                    finalPath = "";
                } else if (cover.text.startsWith("android://")) {
                    finalPath = AppDataUtils.getFileInFilesDir(activity.getApplicationContext(),
                            cover.text.substring(10)).getAbsolutePath();
                } else {
                    finalPath = AppDataUtils.getFileInFilesDir(activity.getApplicationContext(),
                            cover.text).getAbsolutePath();
                }
                // An empty or null cover text leaves finalPath empty and falls through to the
                // placeholder branch.
                if (!TextUtils.isEmpty(finalPath)) {
                    img.setImageDrawable(null);
                    img.setAlpha(1f);
                    Glide.with(activity.getApplicationContext()).load(finalPath).apply(options).into(img);
                } else {
                    // 封面为空，使用默认占位图
                    img.setImageResource(R.mipmap.icon_no_cover);
                    // Alpha is reset to 1 in every branch, so a reused slot is fully opaque
                    // whatever state it was left in.
                    img.setAlpha(1f);
                }
            } else {
                // 多余的图片位隐藏
                img.setImageDrawable(null);
                img.setAlpha(1f);
                // GONE takes the unused slot out of the layout instead of leaving a blank square.
                img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs a single-value query and returns the first column of the first row as an int; callers
     * pass COUNT(*) statements, and args may be null when the SQL has no placeholders.
     */
    public static int queryCount(SQLiteDatabase db, String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        // A query that returns no row gives DEFAULT_VALUE, which is 0.
        int c = cursor.moveToFirst() ? cursor.getInt(0) : DEFAULT_VALUE;
        cursor.close();
        return c;
    }

    /**
     * 加载头像
     */
    public final void loadAvatar() {
        // Reads the stored avatar path on each call, so the avatar refreshes on every resume as
        // well as in onCreate.
        String avatarPath = AppPreferences.getSelfContactPhoto(getApplicationContext());

        if (TextUtils.isEmpty(avatarPath)) {
            // 没有自设头像，使用默认头像
            binding.ivAvatar.setImageResource(R.mipmap.bg_default_avatar);
            return;
        }

        // 获取实际的文件路径
        String finalPath = avatarPath;
        if (avatarPath.startsWith("android://")) {
            finalPath = avatarPath.substring(10);
        }

        // 使用工具类获取完整的File对象并将其路径传递给Glide
        String filePath = AppDataUtils.getFileInFilesDir(getApplicationContext(), finalPath).getAbsolutePath();

        // Glide crops the image to a circle and shows the default avatar if the file fails to
        // load.
        RequestBuilder placeholder = Glide.with(getApplicationContext()).load(filePath);
        RequestOptions options = new RequestOptions();
        ((RequestBuilder) placeholder.apply(options.circleCrop()).error(R.mipmap.bg_default_avatar))
                .into(binding.ivAvatar);
    }

    /**
     * 加载统计数据
     */
    public final void loadStats() {
        // Runs every query synchronously on the calling thread; onResume calls it, so it runs on
        // the main thread.
        Context ctx = getApplicationContext();
        // A new helper is opened on each call and closed in the finally block, so no database
        // handle is kept between resumes.
        SQLiteOpenHelper helper = new AppDatabaseHelper(ctx);
        SQLiteDatabase qw = helper.getReadableDatabase();
        UndoneStats stats = new UndoneStats();
        try {
            stats.todayCount =
                    LocalDataUtils.nextTodoDayPosition(getApplicationContext(), AppUtils.todayDate());
            // 日待办未完成数
            stats.todoDayCount = queryCount(qw,
                    "SELECT COUNT(*) FROM todo_day WHERE create_time >= ? AND priority = 0 AND status != 1",
                    new String[]{AppUtils.todayDate()});
            // 账本总金额
            Cursor move = qw.rawQuery("SELECT IFNULL(SUM(amount), 0) FROM bill_wallet", null);
            // IFNULL makes an empty bill_wallet table sum to 0. bindStats later prints the amount
            // with no decimals when it is within 0.000001 of a whole number (12.0 shows as ¥12)
            // and with two decimals otherwise (12.5 shows as ¥12.50).
            double x = move.moveToFirst() ? move.getDouble(0) : DEFAULT_VALUE;
            move.close();
            stats.billAmount = x;
            // 待办三项各自独立查询
            // 置顶，且 status 不为 2、4
            stats.pinnedTodoCount = queryCount(qw,
                    "SELECT COUNT(*) FROM todo WHERE priority = 1 AND status NOT IN (?,?)",
                    new String[]{String.valueOf(2), String.valueOf(4)});
            // status=1，且 create_time 在今天之前
            stats.earlierTodoCount = queryCount(qw,
                    "SELECT COUNT(*) FROM todo WHERE status = ? AND create_time < ?",
                    new String[]{String.valueOf(1), AppUtils.todayDate()});
            // create_time 从今天起，且 status 不为 2、4
            stats.futureTodoCount = queryCount(qw,
                    "SELECT COUNT(*) FROM todo WHERE create_time >= ? AND status NOT IN (?,?)",
                    new String[]{AppUtils.todayDate(), String.valueOf(2), String.valueOf(4)});
            // 联系人总数
            stats.contactCount = queryCount(qw, "SELECT COUNT(*) FROM contact", null);
            // 临期：今日 < 过期日 <= 今日 +30 天
            // 过期：过期日 < 今日
            String today = AppUtils.todayCompact();
            // date30 is formatted as yyyyMMdd, so it is compared as text against today and
            // expiration_time in the queries below.
            Calendar c30 = Calendar.getInstance();
            c30.add(Calendar.DAY_OF_YEAR, 30);
            String date30 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    .format(c30.getTime());
            // Expiring means strictly after today and at most 30 days ahead, and only stock with
            // count > 0 is counted. Together with the next query, an item that expires exactly
            // today falls in neither count.
            stats.expiringCount = queryCount(qw,
                    "SELECT COUNT(*) FROM goods_count WHERE count > 0 AND expiration_time IS NOT NULL AND expiration_time != '' AND expiration_time > ? AND expiration_time <= ?",
                    new String[]{today, date30});
            // Expired means strictly before today; blank and null expiration_time values are
            // excluded from both counts.
            stats.expiredCount = queryCount(qw,
                    "SELECT COUNT(*) FROM goods_count WHERE count > 0 AND expiration_time IS NOT NULL AND expiration_time != '' AND expiration_time < ?",
                    new String[]{today});
            // 物品封面：按价格取前5个有库存的物品
            ArrayList<TextHolder> coverList = new ArrayList<>();
            // Takes the five highest-priced goods that are in stock, so stats.covers has between 0
            // and 5 entries, which matches the five image slots in bindStats.
            Cursor ccur = qw.rawQuery(
                    "SELECT name, cover FROM goods_v2 WHERE count > 0 ORDER BY price DESC LIMIT 5",
                    null);
            // Only the cover column is stored; a null cover reaches bindStats as empty text and is
            // shown with the placeholder image.
            while (ccur.moveToNext()) {
                TextHolder item = new TextHolder();
                String name = ccur.getString(0);
                // 名称目前未使用
                TextUtils.isEmpty(name);
                item.text = ccur.getString(1);
                coverList.add(item);
            }
            ccur.close();
            stats.covers = coverList;
        } finally {
            // Closing the helper in finally releases the database even if one of the queries
            // throws.
            helper.close();
        }
        // loadStats does not call bindStats itself; the filled stats object goes to
        // store.getAllRoles wrapped in a CallbackDispatcher3 together with this activity.
        store.getAllRoles(new CallbackDispatcher3(this, stats, 22));
    }

    /**
     * 按名称跳转到对应页面
     */
    public final void navigateTo(String name) {
        // Matches the exact Chinese card labels; any other string does nothing, and a null name
        // throws NullPointerException because it is switched on as a String.
        switch (name) {
            case "日程":
                CalendarActivity.start(this);
                break;
            case "日待办":
                TodoDayActivity.start(this);
                break;
            case "待办":
                TodoActivity.start(this);
                break;
            case "账本":
                BillActivity.start(this);
                break;
            case "物品":
                GoodsActivity.start(this);
                break;
            case "联系人":
                ContactActivity.start(this);
                break;
        }
    }

    /**
     * Views are looked up one by one so that a missing view fails fast with its resource name;
     * binding, store and settings must all be set before onResume runs loadStats.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The status bar gets dark icons in day mode and light icons in night mode.
        boolean darkFont = !HabitUtils.isNightMode(
                getApplicationContext());
        immersionBar.statusBarDarkFont(darkFont);
        immersionBar.init();

        // Inflated with no parent; the root is attached later by setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_undone_stats, null, false);
        int missingId;
        // Each lookup records missingId before it searches, so any break from this block leaves
        // the id of the view that was not found for the exception below.
        bindViews:
        {
            missingId = R.id.card_bill;
            RoundedCornerFrameLayout cardBill = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.card_bill);
            if (cardBill == null) break bindViews;
            missingId = R.id.card_calendar;
            RoundedCornerFrameLayout cardCalendar = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.card_calendar);
            if (cardCalendar == null) break bindViews;
            missingId = R.id.card_contact;
            RoundedCornerFrameLayout cardContact = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.card_contact);
            if (cardContact == null) break bindViews;
            missingId = R.id.card_goods;
            RoundedCornerFrameLayout cardGoods = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.card_goods);
            if (cardGoods == null) break bindViews;
            missingId = R.id.card_todo;
            RoundedCornerFrameLayout cardTodo = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.card_todo);
            if (cardTodo == null) break bindViews;
            missingId = R.id.card_todo_day;
            RoundedCornerFrameLayout cardTodoDay = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.card_todo_day);
            if (cardTodoDay == null) break bindViews;
            missingId = R.id.iv_avatar;
            ImageView ivAvatar = (ImageView) g_2.findDescendantById(view, R.id.iv_avatar);
            if (ivAvatar == null) break bindViews;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack == null) break bindViews;
            missingId = R.id.iv_bill;
            // These views are only required to exist; they are not kept in the binding.
            if ((ImageView) g_2.findDescendantById(view, R.id.iv_bill) == null) break bindViews;
            missingId = R.id.iv_calendar;
            if ((ImageView) g_2.findDescendantById(view, R.id.iv_calendar) == null) break bindViews;
            missingId = R.id.iv_contact;
            if ((ImageView) g_2.findDescendantById(view, R.id.iv_contact) == null) break bindViews;
            missingId = R.id.iv_goods;
            if ((ImageView) g_2.findDescendantById(view, R.id.iv_goods) == null) break bindViews;
            missingId = R.id.iv_goods_1;
            SquareImageView ivGoods1 = (SquareImageView) g_2.findDescendantById(view, R.id.iv_goods_1);
            if (ivGoods1 == null) break bindViews;
            missingId = R.id.iv_goods_2;
            SquareImageView ivGoods2 = (SquareImageView) g_2.findDescendantById(view, R.id.iv_goods_2);
            if (ivGoods2 == null) break bindViews;
            missingId = R.id.iv_goods_3;
            SquareImageView ivGoods3 = (SquareImageView) g_2.findDescendantById(view, R.id.iv_goods_3);
            if (ivGoods3 == null) break bindViews;
            missingId = R.id.iv_goods_4;
            SquareImageView ivGoods4 = (SquareImageView) g_2.findDescendantById(view, R.id.iv_goods_4);
            if (ivGoods4 == null) break bindViews;
            missingId = R.id.iv_goods_5;
            SquareImageView ivGoods5 = (SquareImageView) g_2.findDescendantById(view, R.id.iv_goods_5);
            if (ivGoods5 == null) break bindViews;
            missingId = R.id.iv_todo;
            if ((ImageView) g_2.findDescendantById(view, R.id.iv_todo) == null) break bindViews;
            missingId = R.id.iv_todo_day;
            if ((ImageView) g_2.findDescendantById(view, R.id.iv_todo_day) == null) break bindViews;
            missingId = R.id.tv_bill_amount;
            TextView tvBillAmount = (TextView) g_2.findDescendantById(view, R.id.tv_bill_amount);
            if (tvBillAmount == null) break bindViews;
            missingId = R.id.tv_bill_hint;
            if ((TextView) g_2.findDescendantById(view, R.id.tv_bill_hint) == null) break bindViews;
            missingId = R.id.tv_calendar_count;
            TextView tvCalendarCount = (TextView) g_2.findDescendantById(view, R.id.tv_calendar_count);
            if (tvCalendarCount == null) break bindViews;
            missingId = R.id.tv_calendar_hint;
            if ((TextView) g_2.findDescendantById(view, R.id.tv_calendar_hint) == null) break bindViews;
            missingId = R.id.tv_contact_count;
            TextView tvContactCount = (TextView) g_2.findDescendantById(view, R.id.tv_contact_count);
            if (tvContactCount == null) break bindViews;
            missingId = R.id.tv_goods_hint;
            TextView tvGoodsHint = (TextView) g_2.findDescendantById(view, R.id.tv_goods_hint);
            if (tvGoodsHint == null) break bindViews;
            missingId = R.id.tv_name;
            TextView tvName = (TextView) g_2.findDescendantById(view, R.id.tv_name);
            if (tvName == null) break bindViews;
            missingId = R.id.tv_todo_count;
            TextView tvTodoCount = (TextView) g_2.findDescendantById(view, R.id.tv_todo_count);
            if (tvTodoCount == null) break bindViews;
            missingId = R.id.tv_todo_day_count;
            TextView tvTodoDayCount = (TextView) g_2.findDescendantById(view, R.id.tv_todo_day_count);
            if (tvTodoDayCount == null) break bindViews;
            missingId = R.id.tv_todo_day_hint;
            if ((TextView) g_2.findDescendantById(view, R.id.tv_todo_day_hint) == null) break bindViews;
            missingId = R.id.tv_todo_hint;
            TextView tvTodoHint = (TextView) g_2.findDescendantById(view, R.id.tv_todo_hint);
            if (tvTodoHint == null) break bindViews;

            // The root of activity_undone_stats must be a FrameLayout, or this cast throws.
            FrameLayout root = (FrameLayout) view;
            binding = new ActivityUndoneStatsBinding(root, cardBill, cardCalendar,
                    cardContact, cardGoods, cardTodo, cardTodoDay,
                    ivAvatar, ivBack, ivGoods1, ivGoods2, ivGoods3,
                    ivGoods4, ivGoods5, tvBillAmount, tvCalendarCount, tvContactCount,
                    tvGoodsHint, tvName, tvTodoCount, tvTodoDayCount, tvTodoHint);
            // The content view is set before any field access through binding below.
            setContentView(root);

            // store has to be set here, because onResume runs after onCreate and loadStats calls
            // store.getAllRoles.
            store = AppDataUtils.getRoleStore(getApplicationContext());
            settings = LocalDataUtils.createRemoteClient(getApplicationContext(), false);

            // 标题
            String title = AppPreferences.getSelfContactName(getApplicationContext());
            // Falls back to a fixed title when no self contact name is saved.
            binding.tvName.setText(TextUtils.isEmpty(title) ? "我的统计页" : title);

            // 加载头像
            loadAvatar();

            // 链接文本共用同一个触摸监听
            LinkTouchListener hlUnderlineListener = new LinkTouchListener();
            // A single listener instance is shared by the three text views that may carry spans.
            binding.tvTodoCount.setOnTouchListener(hlUnderlineListener);
            binding.tvTodoHint.setOnTouchListener(hlUnderlineListener);
            binding.tvGoodsHint.setOnTouchListener(hlUnderlineListener);

            // 点击事件
            HabitUtils.clicksOf(binding.ivBack).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new UndoneStatsClickListener(this, 0));
            // throttleFirst lets only the first click in each 300 ms window through, so a fast
            // double tap opens one page. Indices 0 to 6 pass the back button and the six cards to
            // UndoneStatsClickListener.
            HabitUtils.clicksOf(binding.cardCalendar)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new UndoneStatsClickListener(this, 1));
            HabitUtils.clicksOf(binding.cardTodoDay)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new UndoneStatsClickListener(this, 2));
            HabitUtils.clicksOf(binding.cardBill)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new UndoneStatsClickListener(this, 3));
            HabitUtils.clicksOf(binding.cardTodo)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new UndoneStatsClickListener(this, 4));
            HabitUtils.clicksOf(binding.cardContact)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new UndoneStatsClickListener(this, 5));
            HabitUtils.clicksOf(binding.cardGoods)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new UndoneStatsClickListener(this, 6));
            // Returning here skips the exception, which is reached only when the block was left
            // through a break.
            return;
        }
        // The message names the missing view by its resource name, taken from the last missingId
        // that was recorded.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes any pending refresh so it cannot run after the activity is destroyed.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the post on pause means that a resume after a pause does not stack a second
        // pending refresh.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadAvatar();
        loadStats();
        // Avatar and stats are reloaded on every return to the page, and a refresh is scheduled 30
        // seconds later.
        handler.postDelayed(refreshTask, 30_000);
    }
}
