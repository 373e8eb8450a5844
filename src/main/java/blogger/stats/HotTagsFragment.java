/*
 * Builds a word cloud from the tags of bloggers visited in the selected month, with a short
 * summary line. The query returns one tags value per visit, so a blogger visited three times adds
 * their tags three times. Pieces are tallied in a map, turned into NameCount items and sorted by
 * SortComparator(10), and that sorted list feeds both the description and the cloud. Loading waits
 * for both a period from filterByDate and a created view. Word clicks go to a MultiCallback built
 * with this fragment.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.data.NameCount;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.MetricTriple;
import com.quasavik.mylibrary.widget.WordCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapter.BloggerListAdapter;

public class HotTagsFragment extends Fragment implements DateFilterable {

    public int year;
    public int month;
    public BloggerListAdapter adapter;
    public boolean viewCreated;
    public boolean dataReady;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewCreated) loadHotTags();
    }

    public final void loadHotTags() {
        // Stops before any view lookup when the fragment is detached or has no view.
        if (!isAdded() || getView() == null) return;

        TextView tvModuleTitle = getView().findViewById(R.id.tv_module_title);
        tvModuleTitle.setText("");

        Context ctx = requireContext();
        String mStart = LocalDataUtils.monthStartDateTime(year, month);
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // SQL keeps only non-null, non-empty tags within the half-open one-month range on
        // visit_time. The join keeps only visits whose blogger row exists.
        Cursor c = db.rawQuery(
                "SELECT b.tags FROM blogger_visit_log v " +
                        "INNER JOIN blogger_manager b ON v.blogger_id = b.id " +
                        "WHERE v.visit_time >= ?1 AND v.visit_time < datetime(?1, '+1 month') AND b.tags IS NOT NULL AND b.tags != ''",
                new String[]{mStart});

        Map<String, Integer> tagCountMap = new HashMap<>();
        while (c.moveToNext()) {
            String tags = c.getString(0);
            // Checked again in Java so that whitespace-only values, which pass tags != '', are
            // skipped.
            if (tags != null && !tags.trim().isEmpty()) {
                String[] tagArray = tags.split("");
                for (String tag : tagArray) {
                    String trimmed = tag.trim();
                    if (!trimmed.isEmpty()) {
                        // Each non-blank trimmed piece adds one, so repeats within a value or
                        // across visits build up under the same key.
                        tagCountMap.put(trimmed, tagCountMap.getOrDefault(trimmed, 0) + 1);
                    }
                }
            }
        }
        c.close();
        db.close();
        dbHelper.close();

        ArrayList<NameCount> tagList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : tagCountMap.entrySet()) {
            NameCount tc = new NameCount();
            tc.name = entry.getKey();
            tc.count = entry.getValue();
            tagList.add(tc);
        }
        // The description and the cloud both take their order from this sort.
        tagList.sort(new SortComparator(10));

        TextView tvModuleDesc = getView().findViewById(R.id.tv_module_desc);
        // With no tags, the cloud is hidden and the method returns before the list reset below.
        if (tagList.isEmpty()) {
            tvModuleDesc.setText("暂无标签数据");
            getView().findViewById(R.id.wcv_tags).setVisibility(View.GONE);
            return;
        }

        StringBuilder desc = new StringBuilder();
        // The description uses the first sorted item and, when present, the second. The number of
        // distinct tags is appended last.
        desc.append("").append(tagList.get(0).name).append(""). append(tagList.get(0).count).append("");
        if (tagList.size() > 1) {
            NameCount another = StringUtils.getItem(tagList, 1);
            desc.append("").append(another.name).append("").append(another.count).append("");
        }
        desc.append("").append(tagList.size()).append("");
        String raw = desc.toString();
        tvModuleDesc.setText(ChartStyle.applyHighlight(requireContext().getColor(R.color.color_blue), raw));

        WordCloudView wcvTags = getView().findViewById(R.id.wcv_tags);
        wcvTags.setVisibility(View.VISIBLE);
        ArrayList<MetricTriple> wordCloudItems = new ArrayList<>();
        for (NameCount tc : tagList) {
            // One MetricTriple per distinct tag, carrying its count and name.
            wordCloudItems.add(new MetricTriple(0.0, tc.count, tc.name));
        }
        wcvTags.setWords(wordCloudItems);
        wcvTags.setOnWordClickListener(new MultiCallback(this, 14));

        // Every reload leaves the per-tag blogger list hidden and empty. This relies on adapter,
        // which onViewCreated creates.
        getView().findViewById(R.id.rv_tag_bloggers).setVisibility(View.GONE);
        adapter.setNewInstance(null);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_hot_tags, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;

        RecyclerView rv = getView().findViewById(R.id.rv_tag_bloggers);
        // A fresh adapter is created whenever the view is recreated, replacing any earlier one.
        adapter = new BloggerListAdapter(10);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv.setAdapter(adapter);

        if (dataReady) loadHotTags();
    }

}
