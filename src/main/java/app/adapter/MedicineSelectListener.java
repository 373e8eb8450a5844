/*
 * Single-method callback that is handed a chosen MedMedicineBean.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.MedMedicineBean;

/**
 * 药品选择接口
 */
public interface MedicineSelectListener {
    void onMedicineSelected(MedMedicineBean medicine);
}
