/*
 * Shows monthly blogger figures (blogger count, new bloggers, visits and active days) and a list
 * of bloggers for the selected month. refreshOverview runs only once both the month from
 * filterByDate and the view from onViewCreated exist, in either order; after that, each
 * filterByDate call refreshes directly. onViewCreated also wires an underlined entry whose
 * throttled clicks go to MultiCallback.
 */
package blogger.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import app.adapter.MultiItemAdapter;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import model.BloggerStats;

// 博主总览 — 显示总博主数、本月新增、本月访问、活跃天数
public class BloggerOverviewFragment extends Fragment implements DateFilterable {

    public int year, month;
    public MultiItemAdapter bloggerAdapter;
    public boolean viewReady, dataReady;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewReady) refreshOverview();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_overview, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewReady = true;
        TextView tvDedup = getView().findViewById(R.id.tv_dedup_entry);
        // ORs the underline flag into the existing paint flags, so the flags already set on the
        // text stay in place.
        tvDedup.getPaint().setFlags(tvDedup.getPaint().getFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        // throttleFirst passes only the first click in each 300 ms window, so a quick double tap
        // triggers the callback once.
        HabitUtils.clicks(tvDedup)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new MultiCallback(this, 15));

        RecyclerView rvBloggers = getView().findViewById(R.id.rv_new_bloggers);
        // The adapter must exist before refreshOverview calls setList on it, which is why the
        // pending refresh runs only at the end of onViewCreated.
        bloggerAdapter = new MultiItemAdapter(10);
        rvBloggers.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvBloggers.setAdapter(bloggerAdapter);

        if (dataReady) refreshOverview();
    }

    public final void refreshOverview() {
        // Returns early when the fragment is detached or has no view, because every step below
        // needs a context or a view.
        if (!isAdded() || getView() == null) return;

        BloggerStats stats = LocalDataUtils.queryBloggerStats(requireContext(), year, month);
        ((TextView) getView().findViewById(R.id.tv_module_title)).setText("总览");
        ((TextView) getView().findViewById(R.id.tv_module_desc)).setText(
                "本月共 " + stats.bloggerCount + " 位博主，累计访问 " + stats.visitCount
                        + " 次，活跃 " + stats.activeDays + " 天。新增 " + stats.newCount + " 位。");
        ((TextView) getView().findViewById(R.id.tv_total_count)).setText(String.valueOf(stats.bloggerCount));
        ((TextView) getView().findViewById(R.id.tv_new_count)).setText("+" + stats.newCount);
        ((TextView) getView().findViewById(R.id.tv_visit_count)).setText(String.valueOf(stats.visitCount));
        ((TextView) getView().findViewById(R.id.tv_active_days)).setText(stats.activeDays + "天");

        // 新增博主列表
        ArrayList newBloggers = LocalDataUtils.queryBloggersWithVisits(
                requireContext(), year, month, 100);
        bloggerAdapter.setList(newBloggers);
        TextView tvNewTitle = getView().findViewById(R.id.tv_new_blogger_title);
        // The heading is hidden when the list is empty; otherwise it shows the count, for example
        // 新增博主 (3).
        if (newBloggers.isEmpty()) {
            tvNewTitle.setVisibility(View.GONE);
        } else {
            tvNewTitle.setVisibility(View.VISIBLE);
            tvNewTitle.setText("新增博主 (" + newBloggers.size() + ")");
        }
    }
}
