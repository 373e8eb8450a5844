/*
 * Sorts unarchived bloggers into four groups: not visited for over 30 days, visits dropping
 * sharply, never visited, and, via LocalDataUtils.queryBloggersWithVisits with a limit of 5,
 * bloggers with visits in the selected month. filterByDate and onViewCreated share the two flags
 * so that refresh starts only once both a period and a view exist. refresh runs three SQL queries
 * one after another, each with its own helper. It then writes one summary line and fills four
 * avatar rows. Each row shows at most eight overlapping circular avatars, and each avatar gets a
 * click listener that carries its group type.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerHolder;
import com.quasavik.mylibrary.data.BloggerPosition;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

public class BloggerStatusFragment extends Fragment implements DateFilterable {

    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }

    /**
     * The period from filterByDate; only the new-star lookup uses it, while the other three groups
     * are measured against the current time.
     */
    public int year, month;
    /**
     * refresh runs when the later of filterByDate and onViewCreated sets the second of these
     * flags.
     */
    public boolean hasPeriod = false, viewCreated = false;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        this.hasPeriod = true;
        if (viewCreated) refresh();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_status, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        if (hasPeriod) refresh();
    }

    public final void refresh() {
        // refresh bails out when detached or viewless, because each step below needs
        // requireContext or getView.
        if (!isAdded() || getView() == null) return;
        ((TextView) getView().findViewById(R.id.tv_module_title)).setText("博主状态");

        // 流失风险：超过30天未访问
        ArrayList<BloggerBean> churnBloggers = new ArrayList<>();
        {
            // Each group's block opens its own helper and closes cursor, database and helper in
            // turn before the next group runs.
            Context ctx = requireContext();
            AppDatabaseHelper db = new AppDatabaseHelper(ctx);
            SQLiteDatabase d = db.getReadableDatabase();
            // Returns every unarchived blogger whose last visit is more than 30 days old,
            // oldest visit first. A NULL or empty last_visit_time is excluded here and picked up
            // by the never-visited query instead. A NULL is_archived counts as not archived.
            Cursor c = d.rawQuery(
                "SELECT id, name, avatar, category, tags, platform, link, update_frequency, create_time, update_time, last_visit_time " +
                "FROM blogger_manager " +
                "WHERE last_visit_time IS NOT NULL AND last_visit_time != '' " +
                "AND julianday('now') - julianday(last_visit_time) > 30 " +
                "AND (is_archived = 0 OR is_archived IS NULL) " +
                "ORDER BY last_visit_time ASC",
                null
            );
            while (c.moveToNext()) {
                churnBloggers.add(new BloggerBean(
                    c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                    c.getString(10)
                ));
            }
            c.close();
            d.close();
            db.close();
        }

        // 访问减少：近30天比之前30至61天的访问次数减少超过30%
        ArrayList<BloggerHolder> declineBloggers = new ArrayList<>();
        {
            Context ctx = requireContext();
            AppDatabaseHelper db = new AppDatabaseHelper(ctx);
            SQLiteDatabase d = db.getReadableDatabase();
            // recent_count covers the last 30 days and prev_count covers the span from 61 to 30
            // days ago. The WHERE keeps only joined rows from the last 61 days, so a blogger with
            // no visit in that span has no row at all. The NOT clause repeats the churn condition
            // in reverse, so no blogger is both churned and declining. HAVING prev_count > 0 keeps
            // the division defined, and * 1.0 forces real rather than integer division.
            Cursor c = d.rawQuery(
                "SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, " +
                "COUNT(CASE WHEN v.visit_time >= datetime('now', '-30 days') THEN 1 END) as recent_count, " +
                "COUNT(CASE WHEN v.visit_time >= datetime('now', '-61 days') AND v.visit_time < datetime('now', '-30 days') THEN 1 END) as prev_count " +
                "FROM blogger_manager b " +
                "INNER JOIN blogger_visit_log v ON b.id = v.blogger_id " +
                "WHERE v.visit_time >= datetime('now', '-61 days') " +
                "AND (b.is_archived = 0 OR b.is_archived IS NULL) " +
                "AND NOT (b.last_visit_time IS NOT NULL AND b.last_visit_time != '' " +
                "AND julianday('now') - julianday(b.last_visit_time) > 30) " +
                "GROUP BY b.id " +
                "HAVING prev_count > 0 " +
                "AND (prev_count - recent_count) * 1.0 / prev_count > 0.3 " +
                "ORDER BY (prev_count - recent_count) * 1.0 / prev_count DESC",
                null
            );
            // Rows arrive steepest drop first. For example, prev 10 and recent 6 give 0.4 and are
            // kept, while prev 10 and recent 7 give exactly 0.3 and fail the strict > 0.3 test.
            while (c.moveToNext()) {
                BloggerBean bean = new BloggerBean(
                    c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                    c.getString(10)
                );
                // The holder receives only the blogger bean; the list order follows the drop ratio
                // from the query.
                BloggerHolder h = new BloggerHolder();
                h.blogger = bean;
                // recent_count 与 prev_count 读取后未使用
                c.getInt(11);
                c.getInt(12);
                declineBloggers.add(h);
            }
            c.close();
            d.close();
            db.close();
        }

        // 从未访问博主
        ArrayList<BloggerBean> neverVisitedBloggers = new ArrayList<>();
        {
            Context ctx = requireContext();
            AppDatabaseHelper db = new AppDatabaseHelper(ctx);
            SQLiteDatabase d = db.getReadableDatabase();
            // Complement of the churn filter: NULL and empty string both mean never visited. There
            // is no ORDER BY, so SQLite decides which eight are drawn.
            Cursor c = d.rawQuery(
                "SELECT id, name, avatar, category, tags, platform, link, update_frequency, create_time, update_time, last_visit_time " +
                "FROM blogger_manager " +
                "WHERE (last_visit_time IS NULL OR last_visit_time = '') " +
                "AND (is_archived = 0 OR is_archived IS NULL)",
                null
            );
            while (c.moveToNext()) {
                neverVisitedBloggers.add(new BloggerBean(
                    c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                    c.getString(10)
                ));
            }
            c.close();
            d.close();
            db.close();
        }

        // 本月新星
        ArrayList<BloggerPosition> newBloggers = LocalDataUtils.queryBloggersWithVisits(
            requireContext(), year, month, 5);

        ((TextView) getView().findViewById(R.id.tv_module_desc))
            .setText(StringUtils.joinCount(churnBloggers.size() + declineBloggers.size(), " 位博主存在流失风险，")
                .append(neverVisitedBloggers.size()).append(" 位从未访问。本月新星 ")
                .append(newBloggers.size()).append(" 位。")
                .toString());

        // The summary above adds churn and decline counts into a single at-risk figure, which is a
        // plain sum because the two queries exclude each other; for example 3 churned and 2
        // declining read as 5. Churned bloggers use click type 0.
        bindAvatarGroup(R.id.ll_recent_not_visit_group, R.id.ll_recent_not_visit_avatars,
                R.id.tv_recent_not_visit_title, "近期未访问", churnBloggers, 0);
        {
            // The decline group is bound inline because its list holds BloggerHolder rather than
            // BloggerBean. It keeps the same eight-avatar cap and uses click type 1.
            View churnGroupView = getView().findViewById(R.id.ll_visit_churn_group);
            if (declineBloggers.isEmpty()) {
                churnGroupView.setVisibility(View.GONE);
            } else {
                churnGroupView.setVisibility(View.VISIBLE);
                int count = declineBloggers.size();
                ((TextView) getView().findViewById(R.id.tv_visit_churn_title)).setText("访问流失 (" + count + ")");
                LinearLayout container2 = getView().findViewById(R.id.ll_visit_churn_avatars);
                container2.removeAllViews();
                // For example, 11 bloggers show 8 avatars and index 7 gets the more overlay;
                // exactly 8 show 8 with no overlay, since count > 8 fails.
                int display2 = Math.min(count, 8);
                for (int i = 0; i < display2; i++) {
                    container2.addView(createAvatarView(declineBloggers.get(i).blogger,
                            i > 0, i == 7 && count > 8, 1));
                }
            }
        }
        // Never-visited bloggers use click type 2.
        bindAvatarGroup(R.id.ll_never_visit_group, R.id.ll_never_visit_avatars,
                R.id.tv_never_visit_title, "从未访问", neverVisitedBloggers, 2);
        {
            // New stars come as BloggerPosition items and use click type 0, the same type as the
            // churn group.
            View newStarGroup = getView().findViewById(R.id.ll_new_star_group);
            if (newBloggers.isEmpty()) {
                newStarGroup.setVisibility(View.GONE);
            } else {
                newStarGroup.setVisibility(View.VISIBLE);
                int count = newBloggers.size();
                ((TextView) getView().findViewById(R.id.tv_new_star_title)).setText("本月新星 (" + count + ")");
                LinearLayout container3 = getView().findViewById(R.id.ll_new_star_avatars);
                container3.removeAllViews();
                int display3 = Math.min(count, 8);
                for (int i = 0; i < display3; i++) {
                    container3.addView(createAvatarView(newBloggers.get(i).blogger,
                            i > 0, i == 7 && count > 8, 0));
                }
            }
        }
    }

    /**
     * An empty list hides the whole group. Otherwise the title shows the full count while at most
     * eight avatars are drawn. removeAllViews runs first, so calling refresh again replaces the
     * avatars instead of appending to them. bloggerType is handed unchanged to every avatar's
     * click listener.
     */
    public final void bindAvatarGroup(int groupId, int containerId, int titleId, String label, ArrayList<BloggerBean> bloggers, int bloggerType) {
        View groupView = getView().findViewById(groupId);
        if (bloggers.isEmpty()) {
            groupView.setVisibility(View.GONE);
            return;
        }
        groupView.setVisibility(View.VISIBLE);
        int count = bloggers.size();
        ((TextView) getView().findViewById(titleId)).setText(label + " (" + count + ")");
        LinearLayout container = getView().findViewById(containerId);
        container.removeAllViews();
        int display = Math.min(count, 8);
        for (int i = 0; i < display; i++) {
            // i > 0 gives every avatar but the first a negative start margin, so they stack; only
            // the eighth slot can carry the more overlay.
            container.addView(createAvatarView(bloggers.get(i), i > 0, i == 7 && count > 8, bloggerType));
        }
    }
    
    /**
     * Each avatar is a square frame 48 dp wide, sized in pixels from the display density. With
     * overlap the start margin is minus 16 dp, so each avatar covers a third of the one before; at
     * density 2.0 that is 96 px wide with a margin of minus 32 px. LinearLayout params are used
     * because the avatars go into a LinearLayout.
     */
    public final FrameLayout createAvatarView(BloggerBean blogger, boolean overlap, boolean showMore, int bloggerType) {
        FrameLayout wrap = new FrameLayout(requireContext());
        ViewGroup.MarginLayoutParams fl = new LinearLayout.LayoutParams((int)(48 * getResources().getDisplayMetrics().density), (int)(48 * getResources().getDisplayMetrics().density));
        if (overlap) fl.setMarginStart((int)(-16 * getResources().getDisplayMetrics().density));
        wrap.setLayoutParams(fl);

        ImageView iv = new ImageView(requireContext());
        FrameLayout.LayoutParams im = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        iv.setLayoutParams(im);

        // A non-empty avatar string is loaded with the default image as both placeholder and error
        // fallback. A null or empty one, which TextUtils.isEmpty treats alike, loads the default
        // directly. Both are circle-cropped.
        if (!TextUtils.isEmpty(blogger.getAvatar())) {
            Glide.with(requireContext())
                    .load(blogger.getAvatar())
                    .placeholder(R.mipmap.bg_default_avatar)
                    .error(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into(iv);
        } else {
            Glide.with(requireContext())
                    .load(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into(iv);
        }
        wrap.addView(iv);

        // The oval overlay matches the circle-cropped avatar beneath it, and the dots icon is
        // added last so it draws on top. The order of addView calls sets this stacking.
        if (showMore) {
            View overlay = new View(requireContext());
            overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GradientDrawable od = new GradientDrawable();
            od.setShape(GradientDrawable.OVAL);
            od.setColor(0xCC000000);
            overlay.setBackground(od);
            wrap.addView(overlay);

            ImageView dots = new ImageView(requireContext());
            int _24 = (int)(24 * getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams dl = new FrameLayout.LayoutParams(_24, _24);
            dl.gravity = 0x00000011;
            dots.setLayoutParams(dl);
            dots.setImageResource(R.drawable.icon_more_3);
            wrap.addView(dots);
        }

        // The listener receives the fragment, showMore, bloggerType and the blogger; what a tap
        // does is up to BloggerItemClickListener.
        wrap.setOnClickListener(new BloggerItemClickListener(this, showMore, bloggerType, blogger));

        return wrap;
    }
}
