/*
 * Serves as the single callback type for PlanInfoListFragment's selection and batch actions. The
 * action number given at construction picks the branch in accept, while onItemClick and execute
 * serve the item-click and OK-confirm roles. Rows with item type 2 are TravelPlanItem entries
 * carrying a selected flag and their TravelPlanInfoBean in plan. Each batch action first calls
 * host.hasSelected and shows a toast when nothing is chosen. Deletion takes two steps: the default
 * branch opens a confirm popup whose OK callback is a new instance with action 5, and that
 * instance's execute deletes each selected info.
 */
package travel.plan;

import android.view.View;
import android.widget.TextView;

import app.adapter.TravelPlanItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TextChoosePop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import function.ObjectConsumer;

/**
 * PlanInfoListFragment 的选择/批量操作回调，按 action 区分：
 * <ul>
 *   <li>action=0  条目点击，切换选中状态</li>
 *   <li>action=1  全选/取消全选</li>
 *   <li>action=2  批量设置地区（打开 TextChoosePop）</li>
 *   <li>action=3  批量设置是否需要预约（打开 TextChoosePop）</li>
 *   <li>其他      批量删除确认弹窗</li>
 *   <li>action=5  确认后删除所选信息（execute）</li>
 * </ul>
 */
public final class PlanInfoListActions implements OnItemClickListener, ObjectConsumer, Resettable {

    /**
     * The host is shared with the popups and callbacks created here, so they all read and write
     * the same adapter data.
     */
    public PlanInfoListActions(PlanInfoListFragment host, int anInt) {
        this.action = anInt;
        this.host = host;
    }

    public final int action;
    public final PlanInfoListFragment host;

    @Override
    public void accept(Object o) {
        PlanInfoListFragment host = this.host;
        switch (action) {
            case 1: {
                boolean allSelected = true;
                // The first pass decides the direction and the second applies it. If any type-2
                // row is unselected, all rows become selected; if all are selected, all are
                // cleared. With no type-2 rows nothing changes.
                for (Object o_3 : host.adapter.getData()) {
                    MultiItemEntity item = (MultiItemEntity) o_3;
                    if (item.getItemType() == 2 && !((TravelPlanItem) item).selected) {
                        allSelected = false;
                        break;
                    }
                }

                final boolean select = !allSelected;
                for (Object o_2 : host.adapter.getData()) {
                    MultiItemEntity item = (MultiItemEntity) o_2;
                    if (item.getItemType() == 2) {
                        ((TravelPlanItem) item).selected = (select);
                    }
                }

                // Refreshes the whole list, since any number of rows may have changed, then
                // recomputes the label.
                host.adapter.notifyDataSetChanged();
                host.updateSelectAllLabel();
                return;
            }
            case 2: {
                if (!host.hasSelected()) {
                    AppDataUtils.showLongToast(host.context, "请先选择信息");
                } else if (host.infos.isEmpty()) {
                    AppDataUtils.showLongToast(host.context, "暂无地区可选");
                } else {
                    TextChoosePop pop = new TextChoosePop(host.requireContext(), null, host.infos, null);
                    pop.layoutHolder = new ActionDispatcher(host, pop, 26);
                    // 48 is Gravity.TOP; the popup is anchored to the same view whose clicks
                    // trigger action 2.
                    pop.setPopupGravity(48);
                    pop.showPopupWindow((TextView) host.binding.e);
                }
                return;
            }
            case 3: {
                if (!host.hasSelected()) {
                    AppDataUtils.showLongToast(host.context, "请先选择信息");
                } else {
                    // The option order is fixed and is handed to the popup callback together with
                    // the popup.
                    List<String> options = new ArrayList<>();
                    options.add("需要预约");
                    options.add("无需预约");
                    TextChoosePop pop2 = new TextChoosePop(host.requireContext(), null, options, null);
                    pop2.layoutHolder = new androidx.media3.session.o0_2(host, 24, pop2, options);
                    pop2.setPopupGravity(48);
                    pop2.showPopupWindow((TextView) host.binding.f);
                }
                return;
            }
            // Any action other than 1 to 3, including 4 and 5, lands here.
            default: {
                if (!host.hasSelected()) {
                    AppDataUtils.showLongToast(host.context, "请先选择信息");
                } else {
                    OkOrCancelPop pop1 = new OkOrCancelPop(host.requireContext(), "确认删除所选信息？", "删除");
                    // The confirm popup's OK callback is a new instance whose execute performs the
                    // deletion.
                    pop1.setOkCallback(new PlanInfoListActions(host, 5));
                    pop1.showPopupWindow();
                }
                return;
            }
        }
    }

    @Override
    public void execute() {
        PlanInfoListFragment host = this.host;
        // Collects the beans of all selected rows before any request is sent.
        ArrayList ids = new ArrayList();
        for (Object o : host.adapter.getData()) {
            MultiItemEntity item = (MultiItemEntity) o;
            if (item.getItemType() == 2 && ((TravelPlanItem) item).selected) {
                ids.add(((TravelPlanItem) item).plan);
            }
        }

        if (!ids.isEmpty()) {
            // Every callback shares this one-element array and the total, so completions can be
            // counted across the separate delete requests. With an empty selection nothing is
            // sent.
            int[] doneCount = {0};
            int total = ids.size();
            for (Object o : ids) {
                TravelPlanInfoBean infoBean = (TravelPlanInfoBean) o;
                host.service.deleteInfos(new MultiStepCallback(host, doneCount, total, 4), infoBean.getId());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PlanInfoListFragment host = this.host;
        Object o = adapter.getData().get(position);
        MultiItemEntity item = (MultiItemEntity) o;
        // Rows of other item types ignore clicks.
        if (item != null && item.getItemType() == 2) {
            TravelPlanItem item_2 = (TravelPlanItem) item;
            item_2.selected = !item_2.selected;
            // Redraws only the clicked row, then refreshes the select-all label.
            adapter.notifyItemChanged(position);
            host.updateSelectAllLabel();
        }
    }
}
