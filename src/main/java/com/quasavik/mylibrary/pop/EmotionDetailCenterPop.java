/*
 * Builds a centered popup showing one emotion record, with all the work done in the constructor.
 * The content text is split into a title and a body, then the edit date, tag chips, a horizontal
 * image strip, an enlarge button and a favorite toggle are filled in from the record. Clicks are
 * passed to listener objects that are given this popup, and sometimes a view or a numeric code.
 * Those listeners can reach the public emotion, callback and context fields. Enlarge and favorite
 * clicks are throttled so only the first tap in any 300 ms window gets through.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.EmotionActivityHandler;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.adapter.MediaAdapter;
import app.disposal.HabitUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class EmotionDetailCenterPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Never assigned in this class; it stays null unless code outside sets it after construction.
     */
    public EmotionActivityHandler callback;
    public final EmotionBean emotion;
    /** The context it was opened with (the delete callback's toast reads it). */
    public final Context context;

    public EmotionDetailCenterPop(Context activity, EmotionBean emotion) {
        super(activity);
        this.context = activity;
        // Must run before any findViewById below, because every lookup searches this layout.
        setContentView(R.layout.pop_emotion_detail_center);
        this.emotion = emotion;

        // 0) 拆标题/正文
        String raw = emotion.getContent();
        String title;
        String body;
        // The text before the first newline becomes the title and the rest becomes the body, both
        // trimmed. For example, "Walk\n  sunny day " gives title "Walk" and body "sunny day". Text
        // with no newline becomes the whole body under the placeholder title. Null or empty
        // content gives the placeholder title and an empty body.
        if (TextUtils.isEmpty(raw)) {
            title = "无标题";
            body = "";
        } else {
            int idx = raw.indexOf('\n');
            if (idx == -1) {
                title = "无标题";
                body = raw;
            } else {
                // A leading newline, as in "\nabc", gives an empty title rather than the
                // placeholder.
                title = raw.substring(0, idx).trim();
                body = raw.substring(idx + 1).trim();
            }
        }

        // 1) 标题
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);

        // 2) 正文 + 分隔线
        TextView tvContent = findViewById(R.id.tv_content);
        // When the body is empty, the content view and divider keep whatever visibility the layout
        // gives them. They are only forced visible here.
        if (!TextUtils.isEmpty(body)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(body);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }

        // 3) 编辑日期
        TextView tvDate = findViewById(R.id.tv_date);
        String dateText = "编辑于 " + AppUtils.formatRelativeTime(emotion.getDate());
        tvDate.setText(dateText);

        // 4) 标签
        HorizontalScrollView hsvTags = findViewById(R.id.hsv_tags);
        // The raw tag value decides whether the row is shown, but the chips are built from
        // getTagsList, one per entry.
        if (!emotion.getTags().isEmpty()) {
            hsvTags.setVisibility(View.VISIBLE);
            findViewById(R.id.view_tag).setVisibility(View.VISIBLE);
            LinearLayout layout_tags = findViewById(R.id.ll_tags);
            List<String> tagList = emotion.getTagsList();
            for (String tag : tagList) {
                // The trimmed tag is both displayed after a "#" and handed to the click handler
                // with code 0.
                final String rawTag = tag.trim();
                TextView tv = new TextView(getContext());
                tv.setText("#" + rawTag);
                tv.setTextColor(getContext().getColor(R.color.color_title_3));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setBackground(getContext().getDrawable(R.drawable.bg_item_todo));
                tv.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(dpToPx(10));
                tv.setLayoutParams(params);
                tv.setOnClickListener(new ClickActionHandler(this, rawTag, 0));
                layout_tags.addView(tv);
            }
        } else {
            // INVISIBLE, not GONE, so the empty tag row still takes up its space in the layout.
            hsvTags.setVisibility(View.INVISIBLE);
        }

        // 5) 图片列表
        RecyclerView recyclerView = findViewById(R.id.rv_images);
        // The list is only configured when there are images. Otherwise the RecyclerView keeps its
        // layout visibility and has no adapter.
        if (!emotion.getImages().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            MediaAdapter imageAdapter = new MediaAdapter(R.layout.item_image_80dp, true);
            // The same listener class also takes the enlarge clicks below. Here it receives image
            // item taps.
            imageAdapter.setOnItemClickListener(new EmotionDetailCenterListener(this));
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.setList(emotion.getImages());
        }

        // 6) 放大
        HabitUtils.clicksOf(findViewById(R.id.iv_enlarge))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionDetailCenterListener(this));

        // 7) 收藏
        ImageView favoriteView = findViewById(R.id.iv_favorite);
        // The icon reflects the favorite state at the moment the popup is built.
        favoriteView.setImageResource(
                emotion.isFavorite()
                        ? R.drawable.icon_favorite
                        : R.drawable.icon_unfavorite);
        // 如果不是我发布的动态，隐藏收藏按钮
        if (!TextUtils.isEmpty(emotion.getUserId())) {
            if (!emotion.getUserId().equals(AppPreferences.getCloudSupabaseConfig(getContext()).userId))
                favoriteView.setVisibility(View.GONE);
        }
        // Subscribed even when the button was hidden above. The favorite view is passed along with
        // code 17.
        HabitUtils.clicksOf(favoriteView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(this, favoriteView, 17));
    }

    // ===== 小工具 =====
    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
