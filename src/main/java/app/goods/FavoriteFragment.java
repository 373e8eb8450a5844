/*
 * Shows favourite goods in a vertical list. Once the view exists, loadFavorites reads goods joined
 * with the goods_favorite table on the calling thread. It hands the list to a CallbackDispatcher
 * in mode 3, or hands over the exception's message instead. Item clicks go to a TaggedCallback in
 * mode 1.
 */
package app.goods;

import android.content.Context;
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
import com.quasavik.mylibrary.activity.GoodsActionHandler;
import com.quasavik.mylibrary.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiTypeItemAdapter;

import app.family.CallbackDispatcher;
import callback.TaggedCallback;

public class FavoriteFragment extends Fragment {

    public RecyclerView recyclerView;
    public GoodsActionHandler host;
    public MultiTypeItemAdapter adapter;
    private final List<GoodsBean> favoriteGoodsList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_favorite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // 初始化适配器
        adapter = new MultiTypeItemAdapter(29);
        adapter.setOnItemClickListener(new TaggedCallback(this, 1));
        recyclerView.setAdapter(adapter);
        loadFavorites();
    }
    /**
     * The query runs on the calling thread, which is the main thread when called from
     * onViewCreated. Call it again to reload.
     */
    public final void loadFavorites() {
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 3);
        Context context = this.requireContext();
        final List<?> list;
        try {
            list = org.slf4j.helpers.g_2.getGoodsJoinedTable(context, "goods_favorite");
            dispatcher.onSuccess(list);
        } catch (Exception throwable) {
            dispatcher.onError3(throwable.getMessage());
        }
    }
}
