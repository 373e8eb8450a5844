/*
 * Shows a bottom sheet about one blogger: avatar, name, and the optional link, category, tags and
 * platform rows. A worker thread then loads the recent visit count, the blogger's rank within its
 * category and per-day visits. Each result is posted to the main thread through the heat map view.
 * Notes on the blogger are looked up by name and passed with a repository query to MultiCallback.
 * showNoteCounts is the static entry that fills the note rows from two note lists. Clicks on the
 * link and note rows go to BloggerDetailActionConsumer with codes 0, 1 and 2.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.data2.AppDataUtils;
import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.data.BloggerVisitData;
import com.quasavik.mylibrary.data.CloudRequest;
import com.quasavik.mylibrary.widget.HeatMapView8;
import com.lxj.xpopup.core.BottomPopupView;
import io.reactivex.rxjava3.core.Observable;
import travel.plan.MultiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloggerDetailBottomPop extends BottomPopupView {
    /**
     * Blogger shown, fixed at construction and read both on the main thread and on the loader
     * thread.
     */
    public final BloggerBean blogger;
    public static final int DEFAULT_RANK = 0;

    public BloggerDetailBottomPop(Context context, BloggerBean blogger) {
        super(context);
        this.blogger = blogger;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_blogger_detail_bottom;
    }

    @Override
    public final void onCreate() {

        ImageView avatarIv = (ImageView) findViewById(R.id.iv_avatar);
        TextView nameTv = (TextView) findViewById(R.id.tv_name);
        LinearLayout llLink = (LinearLayout) findViewById(R.id.ll_link);
        TextView tvCategory = (TextView) findViewById(R.id.tv_category);
        TextView tvTags = (TextView) findViewById(R.id.tv_tags);
        TextView tvPlatform = (TextView) findViewById(R.id.tv_platform);

        BloggerBean blogger = this.blogger;
        // Glide is skipped when there is no avatar URL, so the image view keeps its layout image.
        // When a load fails, the default avatar is shown, cropped to a circle like the loaded one.
        if (!TextUtils.isEmpty(blogger.getAvatar())) {
            Glide.with(getContext())
                    .load(blogger.getAvatar())
                    .placeholder(R.mipmap.bg_default_avatar)
                    .error(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into(avatarIv);
        }

        nameTv.setText(blogger.getName());

        if (!TextUtils.isEmpty(blogger.getLink())) {
            llLink.setVisibility(View.VISIBLE);
            // throttleFirst passes the first click and drops the rest for 300 ms, so a quick
            // double tap triggers action 0 once.
            Observable singleLinkClicks = HabitUtils.clicksOf(llLink);
            java.util.concurrent.TimeUnit timeUnit = java.util.concurrent.TimeUnit.MILLISECONDS;
            singleLinkClicks.throttleFirst(300, timeUnit).subscribe(new BloggerDetailActionConsumer(this, 0));
        }

        // Each of these three rows is made visible only when its text is non-empty; otherwise it
        // is left as the layout sets it.
        if (!TextUtils.isEmpty(blogger.getCategory())) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(blogger.getCategory());
        }
        if (!TextUtils.isEmpty(blogger.getTags())) {
            tvTags.setVisibility(View.VISIBLE);
            // Stored tags are comma separated and are shown with the enumeration comma, so "a,b"
            // becomes "a、b".
            tvTags.setText(blogger.getTags().replace(",", "、"));
        }
        if (!TextUtils.isEmpty(blogger.getPlatform())) {
            tvPlatform.setVisibility(View.VISIBLE);
            tvPlatform.setText(blogger.getPlatform());
        }


        TextView tvVisitCount = (TextView) findViewById(R.id.tv_visit_count);
        TextView tvVisitRank = (TextView) findViewById(R.id.tv_visit_rank);
        HeatMapView8 heatMapView = (HeatMapView8) findViewById(R.id.heat_map);

        // A cloud store answers on the main thread, so the loads below wait on a worker thread and
        // the views are set back on the main thread.
        new Thread(() -> {
        // Request type 0 yields the visit count as an Integer; a null answer counts as 0 visits.
        Integer visitCounts = (Integer) BloggerVisitData.awaitLoad(new CloudRequest(AppDatabaseQueries.createImageLoader(getContext(), false), blogger.getId(), 0));
        int visitCount = visitCounts != null ? visitCounts : 0;

        // The rank is computed here, off the main thread, so the posted block only receives
        // finished numbers.
        int categoryIndex = getCategoryRank();
        // View.post runs this block on the main thread, where the text views and heat map may be
        // touched.
        heatMapView.post(() -> {
        tvVisitCount.setText("近日访问 " + visitCount + " 次");


        // getCategoryRank returns 0 when there is no rank, which hides the rank line rather than
        // showing a rank of 0.
        if (categoryIndex > 0) {
            tvVisitRank.setText("同类别排名: 第" + categoryIndex + "名");
        } else {
            tvVisitRank.setVisibility(View.GONE);
        }

        boolean isHeatMap = false;
        String updateFrequency = blogger.getUpdateFrequency();
        if (!TextUtils.isEmpty(updateFrequency)) {
            try {
                // The frequency must be a whole number after trimming. "7" gives isHeatMap true,
                // while "31", "7.5" or other text give false.
                int freq = Integer.parseInt(updateFrequency.trim());
                isHeatMap = freq < 31;
            } catch (NumberFormatException e) {
                isHeatMap = false;
            }
        }

        // 配置热力图
        heatMapView.setBaseColor(getContext().getColor(R.color.color_blue));
        // The mode flag passed is the negation of isHeatMap, so a frequency of 7 passes false and
        // an unset frequency passes true.
        heatMapView.setHeatMapMode(!isHeatMap);
        heatMapView.setDays(30);
        });

        // Request type 1 yields the per-day visits as a Map; null becomes an empty map so setData
        // always gets a map.
        Map dailyVisits = (Map) BloggerVisitData.awaitLoad(new CloudRequest(AppDatabaseQueries.createImageLoader(getContext(), false), blogger.getId(), 1));
        if (dailyVisits == null) {
            dailyVisits = new HashMap<>();
        }

        // dailyVisits is reassigned above, so the lambda cannot capture it; this single-assignment
        // copy can be captured.
        Map shownVisits = dailyVisits;
        heatMapView.post(() -> heatMapView.setData(shownVisits));
        }).start();

        // These local notes are looked up by the blogger's name and go with the repository query
        // into MultiCallback, built with code 19.
        List notes = LocalDataUtils.queryByKeys(getContext(),
                "",
                blogger.getName(),
                "",
                "");

        AppDataUtils.createNoteRepository(getContext()).queryByNames(Collections.singletonList(blogger.getName()), new MultiCallback(this, notes, 19));

    }

    /**
     * Both lists must be non-null. The divider shows when either list has items. Each row is made
     * visible, given its count such as "3 条" and subscribed to throttled clicks only when its list
     * is non-empty: action 1 for card notes, 2 for personal notes.
     */
    public static void showNoteCounts(BloggerDetailBottomPop pop, List cardNotes, List personalNotes) {
        //内容分割线
        boolean hasNotes = !cardNotes.isEmpty() || !personalNotes.isEmpty();
        pop.findViewById(R.id.v_note_divider).setVisibility(hasNotes ? View.VISIBLE : View.GONE);
        LinearLayout llCardNoteRow = (LinearLayout) pop.findViewById(R.id.ll_card_note_row);
        if (!cardNotes.isEmpty()) {
            llCardNoteRow.setVisibility(View.VISIBLE);
            TextView tvCardNoteCount = (TextView) pop.findViewById(R.id.tv_card_note_count);
            tvCardNoteCount.setText(cardNotes.size() + " 条");
            Observable clicks = HabitUtils.clicksOf(llCardNoteRow);
            java.util.concurrent.TimeUnit timeUnit = java.util.concurrent.TimeUnit.MILLISECONDS;
            clicks.throttleFirst(300, timeUnit).subscribe(new BloggerDetailActionConsumer(pop, 1));
        }

        // 私人笔记
        LinearLayout llPersonalNoteRow = (LinearLayout) pop.findViewById(R.id.ll_personal_note_row);
        if (!personalNotes.isEmpty()) {
            llPersonalNoteRow.setVisibility(View.VISIBLE);
            TextView tvPersonalNoteCount = (TextView) pop.findViewById(R.id.tv_personal_note_count);
            tvPersonalNoteCount.setText(personalNotes.size() + " 条");
            Observable clicks = HabitUtils.clicksOf(llPersonalNoteRow);
            java.util.concurrent.TimeUnit timeUnit = java.util.concurrent.TimeUnit.MILLISECONDS;
            clicks.throttleFirst(300, timeUnit).subscribe(new BloggerDetailActionConsumer(pop, 2));
        }

    }


    /**
     * Returns the blogger's 1-based position, matched by id, in the list loadVisitList gives for
     * its category: a match at index 2 gives rank 3. No category or no match gives 0. It is called
     * from the loader thread.
     */
    private int getCategoryRank() {
        if (TextUtils.isEmpty(blogger.getCategory())) return 0;
        ArrayList<BloggerItem> bloggerItems = BloggerVisitData.loadVisitList(getContext(), blogger.getCategory());
        for (int i = 0; i < bloggerItems.size(); i++) {
            if (blogger.getId().equals(bloggerItems.get(i).blogger.getId())) {
                return i + 1;
            }
        }
        return 0;
    }

}
