/*
 * Builds the blogger home screen from three RecyclerViews (a horizontal top-visit strip, a
 * category list and a card-note list) plus four underlined text links, each wired to a
 * BloggerCallback whose int code selects its action. Each onResume hands an ActionRunnable to a
 * single-thread executor, and results come back through showData and postUiUpdate, which post a
 * SwitchTask carrying the four data sets to the main thread. Views and adapters are created in
 * onViewCreated, so they are in place before onResume starts a load, and the executor is shut down
 * in onDestroy.
 */
package blogger;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;

import app.adapter.BloggerCategoryAdapter;
import app.adapter.CardAdapter;
import app.sync.dispatch.ActionRunnable;
import app.task.SwitchTask;
import app.disposal.HabitUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BloggerHomeFragment extends Fragment {

    public RecyclerView visitTopList;
    public RecyclerView categoryList;
    public RecyclerView cardNoteList;
    /**
     * One worker thread, so loads queued by repeated resumes run one after another in submission
     * order rather than in parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public MultiTypeItemAdapter visitAdapter;
    public BloggerCategoryAdapter categoryAdapter;
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the layout's root parameters resolve.
        return inflater.inflate(R.layout.fragment_blogger_home, container, false);
    }
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, where view and
     * adapter changes must happen.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int DEFAULT_VALUE = 0;
    public CardAdapter cardNoteAdapter;

    @Override
    public final void onResume() {
        super.onResume();
        Context ctx = getContext();
        // getContext() is null when the fragment is not attached, and then no load is started.
        if (ctx == null) return;
        // The background task receives the application context, which lives as long as the
        // process, rather than the fragment's own context.
        Context appCtx = ctx.getApplicationContext();
        executor.execute(new ActionRunnable(this, appCtx, 24));
    }
    /** postUiUpdate under the name the home loader (app.sync.dispatch.ActionRunnable 24) calls. */
    public final void showData(List visitTopTen, List categoryItems, List cards, Map analysis) {
        postUiUpdate(visitTopTen, categoryItems, cards, analysis);
    }

    public final void postUiUpdate(List visitTopTen, List categoryItems, List cards, Map analysis) {
        // Called from the background loader; the four values are wrapped in a SwitchTask with code
        // 13 and handed to the main thread instead of touching views from the worker.
        mainHandler.post(new SwitchTask(this, visitTopTen, categoryItems, cards, analysis, 13));
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the executor from taking new loads; shutdown does not interrupt a task that is
        // already running.
        executor.shutdown();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        visitTopList = view.findViewById(R.id.rv_visit_top);
        // Horizontal and not reversed, so items run left to right.
        visitTopList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        visitAdapter = new MultiTypeItemAdapter(4);
        // The int given to BloggerCallback picks which action it performs, so every callback
        // here gets its own code.
        visitAdapter.itemListener = new BloggerCallback(this, 0);
        visitTopList.setAdapter(visitAdapter);
        categoryList = view.findViewById(R.id.rv_categories);
        categoryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        categoryAdapter = new BloggerCategoryAdapter(R.layout.item_blogger_home_category, null);
        categoryAdapter.primaryListener = new BloggerCallback(this, 2);
        categoryAdapter.secondaryListener = new BloggerCallback(this, 3);
        categoryAdapter.tertiaryListener = new BloggerCallback(this, 4);
        categoryAdapter.quaternaryListener = new BloggerCallback(this, 5);
        categoryList.setAdapter(categoryAdapter);
        cardNoteList = view.findViewById(R.id.rv_card_notes);
        cardNoteList.setLayoutManager(new LinearLayoutManager(requireContext()));
        cardNoteAdapter = new CardAdapter(0);

        cardNoteAdapter.setOnItemClickListener(new BloggerCallback(this, 6));
        cardNoteAdapter.setOnItemChildClickListener(new BloggerCallback(this, 7));
        cardNoteList.setAdapter(cardNoteAdapter);
        TextView tvShowAll = view.findViewById(R.id.tv_show_all);
        // The underline flag is added to the paint's existing flags.
        tvShowAll.getPaint().setFlags(tvShowAll.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // throttleFirst passes the first click and drops further clicks for 300 ms; taps at 0, 100
        // and 350 ms let through only the ones at 0 and 350.
        HabitUtils.clicks(tvShowAll).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerCallback(this, 8));
        TextView tvCalendar = view.findViewById(R.id.tv_calendar);
        tvCalendar.getPaint().setFlags(tvCalendar.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        HabitUtils.clicks(tvCalendar).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerCallback(this, 9));
        TextView tvAnalysis = view.findViewById(R.id.tv_month_analysis);
        tvAnalysis.getPaint().setFlags(tvAnalysis.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        HabitUtils.clicks(tvAnalysis).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerCallback(this, 10));
        TextView tvSetting = view.findViewById(R.id.tv_setting);
        tvSetting.getPaint().setFlags(tvSetting.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The settings link uses code 1, the one value in this range that the other callbacks
        // above leave free.
        HabitUtils.clicks(tvSetting).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerCallback(this, 1));
    }
}
