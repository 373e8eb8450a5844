package popclick;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.pop.GoodsDetailListener;
import com.quasavik.mylibrary.pop.GoodsDetailPop;

/** A tap on one of the goods detail popup's count records: GoodsDetailListener's record tap (6). */
public final class CountRecordClick implements OnItemClickListener {
    public final GoodsDetailPop pop;

    public CountRecordClick(GoodsDetailPop pop) {
        this.pop = pop;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        new GoodsDetailListener(pop, 6).onItemClick(adapter, view, position);
    }
}
