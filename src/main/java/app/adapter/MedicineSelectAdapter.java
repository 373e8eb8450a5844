/*
 * Lists medicines for picking, drawing each name and cover and showing a selected marker on
 * medicines whose ids were passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MedMedicineBean;

import java.util.HashSet;
import java.util.List;

import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * 药品选择列表适配器
 */
public final class MedicineSelectAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Filled once from the constructor's list. Membership uses equals, so the stored ids must have
     * the same type that MedMedicineBean.getId() returns in order to match.
     */
    public final HashSet selectedIds = new HashSet<>();

    public MedicineSelectAdapter(List selectedMedicineIds) {
        super(R.layout.item_med_medicine_select, null);
        if (selectedMedicineIds != null) {
            selectedIds.addAll(selectedMedicineIds);
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object object) {
        MedMedicineBean medicine = (MedMedicineBean) object;
        holder.setText(R.id.tv_name, medicine.getName());
        holder.setVisible(R.id.view_selected, selectedIds.contains(medicine.getId()));

        ImageView iv = holder.getView(R.id.iv_cover);
        if (TextUtils.isEmpty(medicine.getCover())) {
            iv.setImageResource(R.mipmap.icon_no_cover);
        } else {
            String target = medicine.getCover().startsWith("android://")
                    ? AppDataUtils.getFileInFilesDir(getContext(), medicine.getCover().substring(10)).getAbsolutePath()
                    : medicine.getCover();
            Context context = getContext();
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(target)
                    .placeholder(R.mipmap.icon_no_cover)).error(R.mipmap.icon_no_cover)).into(iv);
        }
    }
}
