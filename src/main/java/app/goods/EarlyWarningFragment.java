/*
 * Shows early-warning goods in a vertical list. Once the view exists, it builds the adapter, sends
 * item clicks to an EventDispatcher in mode 26 and requests the goods, with the result delivered
 * to a CallbackDispatcher in mode 2.
 */
package app.goods;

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

import app.adapter.MultiTypeItemAdapter;

import app.family.CallbackDispatcher;

import blogger.EventDispatcher;

public class EarlyWarningFragment extends Fragment {
    public MultiTypeItemAdapter adapter;
    public RecyclerView recyclerView;
    public GoodsActionHandler host;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_early_warning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // 初始化适配器
        adapter = new MultiTypeItemAdapter(27);
        adapter.setOnItemClickListener(new EventDispatcher(this, 26));
        recyclerView.setAdapter(adapter);
        // The request runs on every onViewCreated, so a recreated view fetches the list again
        // rather than reusing earlier data.
        org.slf4j.helpers.g_2.getEarlyWarningGoods(this.requireContext(), new CallbackDispatcher(this, 2));
    }
}
