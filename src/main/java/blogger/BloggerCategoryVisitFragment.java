/*
 * Lists visit records for the blogger category passed in the "category" argument. onViewCreated
 * builds a vertical list whose adapter gets one BloggerItemClickListener for taps and another for
 * long presses. Each onResume loads the list through BloggerVisitData on a new worker thread. It
 * then posts back through the RecyclerView to fill sort keys for the first items and replace the
 * adapter data.
 */
package blogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.data.BloggerVisitData;

import app.localdata.LocalDataUtils;

import java.util.ArrayList;

/**
 * 按博主类别展示访问记录。
 */
public class BloggerCategoryVisitFragment extends Fragment {

    /**
     * BloggerItemClickListener reads this adapter to map a clicked position to its BloggerItem.
     */
    public MultiItemAdapter categoryAdapter;
    public RecyclerView recyclerView;

    public static final int INITIAL_INDEX = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_category_visit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_category_visit);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        categoryAdapter = new MultiItemAdapter(28);
        categoryAdapter.setOnItemClickListener(new BloggerItemClickListener(this));
        categoryAdapter.setOnItemLongClickListener(new BloggerItemClickListener(this));
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cloud store answers on the main thread, so the list is loaded on a worker thread and
        // shown back on the main thread.
        new Thread(() -> {
        // 根据类型展示数据
        String category = null;
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        // Without a category argument nothing is loaded and the list keeps its earlier contents.
        if (category != null) {
            ArrayList dataList = BloggerVisitData.loadVisitList(requireContext(), category);
            recyclerView.post(() -> {
            // The list may come after the user left; requireContext would throw then.
            if (!isAdded()) return;
            // 仅为前5项读取排序值
            int size = Math.min(5, dataList.size());
            for (int i = 0; i < size; i++) {
                BloggerItem bloggerItem = (BloggerItem) dataList.get(i);
                // Every loaded entry must be a BloggerItem for this cast to hold. The key is
                // looked up by the blogger's name through a data source created anew for each
                // item.
                bloggerItem.sortKey = LocalDataUtils.createDataSource(requireContext()).query(bloggerItem.blogger.getName());
            }
            categoryAdapter.setList(dataList);
            });
        }
        }).start();
    }
}
