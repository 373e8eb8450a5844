/*
 * Lists goods status records from GoodsStatusStore and can filter them by statusFilter, where -1
 * means all. loadStatuses counts the records that carry a goods id. When there are none, it sets
 * the list straight away. Otherwise it starts one goods lookup per such record, and each
 * MultiTaskCallback shares the counter array and the list. onViewCreated builds the adapter, wires
 * the row and add-button handlers, and then loads.
 */
package app.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.media3.session.TargetlessCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FilterPredicate;
import com.quasavik.mylibrary.bean.GoodsStatusBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.adapter.ItemTypeAdapter;
import callback.TaggedCallback;
import app.holder.MultiTaskCallback;
import store.GoodsStatusStore;

public class GoodsStatusFragment extends Fragment {
    public static final int DEFAULT_VALUE;
    public ItemTypeAdapter statusAdapter;
    public RecyclerView recyclerView;
    /**
     * -1 means no filtering; any other value is passed as editMode when adding a status.
     */
    public int statusFilter = -1;
    /**
     * Replaced with a fresh load from GoodsStatusStore on every loadStatuses call.
     */
    public ArrayList statusList = null;
    public TargetlessCallback listener;

    static {
        DEFAULT_VALUE = 0;
    }

    public final void loadStatuses() {
        this.statusList = GoodsStatusStore.loadAll(requireContext());
        List arrayList;
        if (this.statusFilter == -1) {
            arrayList = new ArrayList(this.statusList);
        } else {
            // Filtering goes through FilterPredicate, which is given this fragment. The result is
            // a new list, so statusList itself is not changed.
            arrayList = (List) this.statusList.stream().filter(new FilterPredicate(this, 9)).collect(Collectors.toList());
        }
        // A one-element array is used so the MultiTaskCallbacks can share and update one counter.
        // It starts at the number of records with a goods id. For example, 3 records with 2 ids
        // set gives 2, and two lookups start.
        int[] iArr = {0};
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (!TextUtils.isEmpty(((GoodsStatusBean) it.next()).getGoodsId())) {
                iArr[0] = iArr[0] + 1;
            }
        }
        // With no ids to resolve, the list is shown at once. Otherwise this method does not set
        // the adapter; the lookup callbacks are given the list instead.
        if (iArr[0] == 0) {
            this.statusAdapter.setList(arrayList);
            return;
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            GoodsStatusBean goodsStatusBean = (GoodsStatusBean) it2.next();
            if (!TextUtils.isEmpty(goodsStatusBean.getGoodsId())) {
                // One lookup starts per record with a goods id. Each callback holds its own bean
                // plus the shared counter and list.
                org.slf4j.helpers.g_2.getGoodsById(requireContext(), goodsStatusBean.getGoodsId(), new MultiTaskCallback(this, goodsStatusBean, iArr, arrayList, 6, 0));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_goods_transit, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before loadStatuses runs, because loadStatuses may call setList
        // on it.
        this.statusAdapter = new ItemTypeAdapter(7);
        this.statusAdapter.addChildClickViewIds(R.id.iv_del, R.id.iv_edit);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = this.statusAdapter;
        adapter.setOnItemChildClickListener(new GoodsStatusClickHandler(this));
        adapter.setOnItemClickListener(new TaggedCallback(this, 4));
        this.recyclerView.setAdapter(adapter);
        loadStatuses();
        // Repeated add taps within 300 ms of the first are dropped. Taps that pass go to the
        // handler's accept method.
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.rcf_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsStatusClickHandler(this));
    }
}
