package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.IndexedList;
import app.holder.AIMessageDebugBinding;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class SearchAppTimeLineActivity extends AppCompatActivity {
    public AIMessageDebugBinding binding;
    public MultiTypeItemAdapter timelineAdapter;
    public static final int initialIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDark = !HabitUtils.isNightMode(getApplicationContext());

        immersionBar.statusBarDarkFont(isDark);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_search_app_time_line, null, false);
        // missingId is moved forward before each lookup, so the exception names the first view not
        // found.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.recycler_view;
            RecyclerView rvList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (rvList != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new AIMessageDebugBinding(root, ivClose, rvList, 11);
                setContentView(root);
                RecyclerView recyclerView = binding.recyclerView;
                getApplicationContext();
                recyclerView.setLayoutManager(
                        new LinearLayoutManager(this));

                CallbackDispatcher6 callbackDispatcher6 = new CallbackDispatcher6(this, 5);
                timelineAdapter = new MultiTypeItemAdapter(callbackDispatcher6);
                binding.recyclerView.setAdapter(timelineAdapter);

                Context context = getApplicationContext();

                ArrayList<AppInfo> apps = LocalDataUtils.queryAppScenes(context, getPackageManager());

                int i2 = 9;


                java.util.List<AppSceneCategoryBean> categories =
                        (java.util.List<AppSceneCategoryBean>) LocalDataUtils.queryAppSceneCategories(context).stream()
                                .filter(new ListFilterPredicate2(i2))
                                .sorted(Comparator.comparing(new MappingFunction(22)))
                                .collect(Collectors.toList());

                for (AppSceneCategoryBean category : categories) {
                    for (AppInfo app : apps) {
                        // An app is placed in a category when its description equals the category
                        // id.
                        if (category.getId().equals(app.description)) {
                            category.getData().add(app);
                        }
                    }
                }

                HashMap map = new HashMap<>();

                for (AppSceneCategoryBean category : categories) {

                    String startTime = category.getStartTime();
                    String endTime = category.getEndTime();

                    // Only the hour before the colon is used, and the range is inclusive: 08:00 to
                    // 10:30 fills hours 8, 9 and 10. A start hour later than the end hour fills
                    // none, and a non-number throws.
                    int startInt = Integer.parseInt(startTime.split(":")[0]);
                    int endInt = Integer.parseInt(endTime.split(":")[0]);

                    for (int i = startInt; i <= endInt; i++) {
                        ItemBeanFactory factory = new ItemBeanFactory(i);
                        // One bucket per hour. Categories whose hours overlap add their apps to
                        // the same bucket.
                        IndexedList bean = (IndexedList) map.computeIfAbsent(i, factory);
                        bean.items.addAll(category.getData());
                    }
                }

                List itemBeans = (List) map.values().stream().sorted(Comparator.comparingInt(new SortKeyExtractor(6))).collect(Collectors.toList());

                // Field 11 is Calendar.HOUR_OF_DAY, 0 to 23.
                int currentTime = Calendar.getInstance().get(11);

                int scrollPosition = -1;

                if (itemBeans != null && !itemBeans.isEmpty()) {
                    for (int i6 = initialIndex; i6 < itemBeans.size(); i6++) {
                        // Picks the first bucket at or after the current hour. If all buckets are
                        // earlier, the value stays -1 and no scroll happens.
                        if (((IndexedList) itemBeans.get(i6)).index >= currentTime) {
                            scrollPosition = i6;
                            break;
                        }
                    }
                }

                // Position 0 is skipped, as the list already starts there.
                if (scrollPosition > 0) {
                    binding.recyclerView.scrollToPosition(scrollPosition);
                }

                timelineAdapter.setList(itemBeans);

                HabitUtils.clicks(
                        binding.imageView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 10));
                return;
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


}
