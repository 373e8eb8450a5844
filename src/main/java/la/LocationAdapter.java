package la;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QweatherLocationBean;

/** The weather screen's saved locations: a name and a delete icon; rows drag into order. */
public final class LocationAdapter extends BaseQuickAdapter<QweatherLocationBean, BaseViewHolder> implements DraggableModule {
    public final int kind;

    public LocationAdapter(int kind) {
        super(R.layout.item_weather_location, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, QweatherLocationBean bean) {
        holder.setText(R.id.tv_name, bean.getName());
    }
}
