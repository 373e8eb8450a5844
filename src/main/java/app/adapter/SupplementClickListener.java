/*
 * Handles a click on one dose slot of a supplement group in SupplementHomeFragment's intake list.
 * It reaches the fragment through the host adapter's payload, flips the slot's checked flag, then
 * either saves a new intake log or removes the existing one through SupplementNavigator, with
 * TaskCallback or MultiTaskHandler receiving the result.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.NutrientClickHandler;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;

import app.dispatch.MultiTaskHandler;
import app.supplement.SupplementNavigator;
import app.task3.TaskCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SupplementClickListener implements View.OnClickListener {
    public final MultiTypeItemAdapter host;
    public final int groupPosition;
    public final int childPosition;

    public SupplementClickListener(MultiTypeItemAdapter host, int groupPosition, int childPosition) {
        this.host = host;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View v) {
        int nutrientPosition = groupPosition;
        NutrientClickHandler event = (NutrientClickHandler) host.payload;
        // A missing payload or a group position of -1 ends the click before any state changes.
        if (event == null || nutrientPosition == -1) return;

        SupplementHomeFragment fragment = event.owner;
        SupplementItem group = (SupplementItem) fragment.intakeAdapter.getData().get(nutrientPosition);
        Context ctx = fragment.getContext();
        // A null context, as for a detached fragment, also stops before the toggle.
        if (ctx == null) return;

        SupplementNavigator nav = AppDataUtils.createImageLoader(ctx.getApplicationContext(), false);

        String targetDate = fragment.date;
        Row item = (Row) group.slots.get(childPosition);

        // The flag is flipped before the request, so its new value picks save or removal, and the
        // callbacks receive the same item.
        item.checked = !item.checked;
        int supplementId = group.id;
        int slotIndex = item.id;

        if (item.checked) {
            // 准备写入的数据对象
            SupplementIntakeLogBean intakeLogBean = new SupplementIntakeLogBean();
            intakeLogBean.setSupplementId(supplementId);
            // The log time joins the fragment's date string with the current clock in the default
            // locale, e.g. D plus 14:05:09 gives D 14:05:09.
            intakeLogBean.setDate(new StringBuilder().append(targetDate).append(" ").append(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date())).toString());
            intakeLogBean.setActualDose(group.amount);
            intakeLogBean.setSlotIndex(slotIndex);

            nav.saveIntakeLog(intakeLogBean, new TaskCallback(fragment, item, intakeLogBean, nutrientPosition, 28));
        } else {
            // 取消打卡：有记录 ID 时按 ID 删除，否则按日期、补剂和时段处理
            MultiTaskHandler handler = new MultiTaskHandler(fragment, nutrientPosition, item, 29);

            // The slot's order field is used as the stored record id, and only values above 0
            // count as present.
            if (item.order > 0) {
                nav.deleteIntakeLog(item.order, handler);
            } else {
                nav.fetchIntakeTotals(targetDate, supplementId, slotIndex, handler);
            }
        }
    }
}
